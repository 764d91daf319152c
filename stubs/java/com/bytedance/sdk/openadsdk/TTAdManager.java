// Stand-in for the CSJ (Pangle) ad SDK: no ads are served; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /**
     * The code and message that every load reports.
     */
    private static final int NO_AD_CODE = -1;
    private static final String NO_AD_MESSAGE = "stand-in ad SDK: no ad is served for code id ";

    TTAdManager() {
    }

    /**
     * The context is not used: the loader this returns serves no ad.
     */
    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    /**
     * Answers every load with onError on the main thread, after the load call has returned, as a
     * real network load would.
     */
    private static class NoAdNative implements TTAdNative {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE + adSlot.getCodeId()));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE + adSlot.getCodeId()));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE + adSlot.getCodeId()));
        }
    }
}
