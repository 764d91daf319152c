// Stand-in for the youmi ad SDK's spot/splash callbacks.
package net.youmi.android.normal.spot;

public interface SpotListener {
    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean isWebPage);
}
