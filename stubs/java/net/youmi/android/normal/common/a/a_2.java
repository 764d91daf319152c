// Stand-in for the youmi ad SDK: the names its managers call by reflection, here the classes and
// methods of the no-ads stand-in (net.youmi.android.standin).
package net.youmi.android.normal.common.a;

public class a_2 {
    public static String o() { return "net.youmi.android.standin.NoSpot"; }
    public static String i() { return "net.youmi.android.standin.NoBanner"; }
    public static String e() { return "create"; }
    public static String a() { return "showSplash"; }
    public static String B() { return "show"; }
    public static String w() { return "showSlideable"; }
    public static String S() { return "nativeSpot"; }
    public static String n() { return "newSplashView"; }
    public static String z() { return "target"; }
    public static String N() { return "container"; }
    public static String v() { return "checkConfig"; }
    public static String F() { return "hide"; }
    public static String h() { return "hideSlideable"; }
    public static String q() { return "isShowing"; }
    public static String aa() { return "isSlideableShowing"; }
    public static String H() { return "imageType"; }
    public static String O() { return "animationType"; }
    public static String R() { return "pause"; }
    public static String M() { return "stop"; }
    public static String Z() { return "destroy"; }
    public static String r() { return "bannerView"; }
}
