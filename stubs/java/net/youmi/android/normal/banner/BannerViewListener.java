// Stand-in for the youmi ad SDK's banner callbacks (the stand-in has no banners to report).
package net.youmi.android.normal.banner;

public interface BannerViewListener {
}
