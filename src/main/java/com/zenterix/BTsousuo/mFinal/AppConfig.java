package com.zenterix.BTsousuo.mFinal;

/** State the older screens share for the run: account, server config and the current search/show. */
public class AppConfig {
    // Account (MainActivity's auto-login; reset on logout)
    public static Boolean isVip = false;
    public static boolean isLifetimeVip = false;
    public static String vipExpiryDate;
    public static String boundDeviceId = "";
    public static String email;
    public static int accountCount;
    public static int accountTotal;
    public static float points;
    /** Server date, "yyyy-MM-dd". */
    public static String lastDate;

    // Server config (HomePage)
    public static String searchUrl;
    public static String buttonNames;
    public static String noticeItems;
    /** 0 allows searching, 1 blocks it for non-VIPs, 2 blocks it for everyone. */
    public static int searchState;
    public static String zfUrl1;
    public static String zfUrl1_1;
    public static String zfUrl2;
    public static String zfUrl2_2;

    // Current search and show
    public static String keyword;
    public static String currentUrl;
    /** 1 movie, 2 series, 3 variety/anime/comedy. */
    public static int sourceType;
}
