/*
 * Holds one switch, isToll, which here always answers true.
 */
package com.lorbemex.seedsearch;

public class AppConfig {

    /**
     * 收费模式：下载需要会员或免费次数
     */
    public static boolean isToll() {
        return true;
    }
}
