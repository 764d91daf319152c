// Stand-in for the CSJ (Pangle) ad SDK: no ads are served; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded splash ad. The stand-in never loads one, so nothing implements this.
 */
public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
