// Stand-in for the CSJ (Pangle) ad SDK: no ads are served; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded express (template) ad. The stand-in never loads one, so nothing implements this.
 */
public interface TTNativeExpressAd {

    View getExpressAdView();
}
