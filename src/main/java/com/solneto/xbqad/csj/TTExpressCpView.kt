package com.solneto.xbqad.csj

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.screenSizePx

/**
 * Container for an interstitial (cp) express ad, as in the exit dialog. It stays empty unless CSJ
 * ads and the cp switch are on and an ad loads.
 */
class TTExpressCpView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        const val TAG = "TTExpressCpView"
    }

    fun init(activity: Activity) {
        if (AdConfig.showCp()) {
            loadAd(activity)
        }
    }

    private fun loadAd(activity: Activity) {
        // The express size is asked in dp: the screen width, with a square ad.
        val widthDp = context.screenSizePx().x / resources.displayMetrics.density
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConfig.cpId)
            .setExpressViewAcceptedSize(widthDp, widthDp)
            .build()

        TTAdManagerHolder.getGlobalTTAdNative().loadInteractionExpressAd(adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.d(TAG, "onError: $code, $message")
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // Shown only while the activity that asked for it is still open.
                    val adView = ads?.firstOrNull()?.expressAdView ?: return
                    if (activity.isFinishing) return
                    removeAllViews()
                    addView(adView)
                }
            })
    }
}
