/*
 * Hosts a splash ad inside a FrameLayout and signals once when the splash flow ends. init stores
 * the completion callback and either requests an ad with the configured id or, when splash ads are
 * off, completes at once. Loading needs a non-empty id and a measured width, so onSizeChanged
 * retries it on first layout. On load, the ad view is added as a child. Error, timeout, skip and
 * countdown end all go through fireAdComplete, which runs the callback at most once and removes
 * the ad view.
 */
package com.solneto.xbqad.csj

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.screenSizePx

class TTSplashView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Passed as the timeout argument of loadSplashAd; when it expires, the listener's onTimeout
     * completes the flow.
     */
    private val AD_TIME_OUT = 3000
    /**
     * Fetched on first use, which is the first load that passes the guards.
     */
    val mTTAdNative by lazy { TTAdManagerHolder.getGlobalTTAdNative() }
    /**
     * Stays empty until init enables splash ads; loadSplashAd treats empty as not ready.
     */
    private var mCodeId: String = ""
    private var mIsExpress: Boolean = false
    private var adView: View? = null
    var onAdComplete: (() -> Unit)? = null

    companion object {
        const val TAG = "TTSplashView"
    }

    fun init(onAdCompleteListener: (() -> Unit)?) {
        onAdComplete = onAdCompleteListener
        if (AdConfig.showKaiping()) {
            mCodeId = AdConfig.kpId
            // With this false, the request below asks for an image sized to the screen instead of
            // an express view.
            mIsExpress = false

            loadSplashAd()
        } else {
            // Splash ads are off, so the caller proceeds immediately; because mCodeId stays empty,
            // a later first layout loads nothing.
            fireAdComplete()
        }
    }

    /**
     * init may run before layout, so loading is attempted again once the view first has a size;
     * later size changes load no other ad.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldw == 0) loadSplashAd()
    }

    private fun loadSplashAd() {
        // Either guard makes this a no-op. For example, init before layout sees width 0 and
        // returns, and the onSizeChanged retry then loads once the width is non-zero.
        if (mCodeId.isEmpty() || width == 0) return

        //获取屏幕宽高
        val point = context.screenSizePx()
        //创建广告请求参数AdSlot
        val adSlot = if (mIsExpress)//模板广告需要传入期望广告view的宽、高
            // The screen size in pixels, for example 1080 by 2340, becomes the accepted size for
            // either kind of request.
            AdSlot.Builder().setCodeId(mCodeId).setExpressViewAcceptedSize(point.x.toFloat(), point.y.toFloat()).build()
        else AdSlot.Builder().setCodeId(mCodeId).setImageAcceptedSize(point.x, point.y).build()

        //请求广告
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "onError: $message")
                fireAdComplete()
            }

            override fun onTimeout() {
                Log.d(TAG, "onTimeout: \u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6")
                fireAdComplete()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                //获取开屏广告view并添加到布局中
                Log.d(TAG, "\u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u6210\u529f")
                adView = ad.splashView
                // The SDK view is kept in adView so that fireAdComplete can later remove this same
                // child.
                addView(adView)
                Log.d(TAG, "onSplashAdLoad: thread : ${Thread.currentThread().id}")
                // Only skip and countdown end finish the flow; clicks and shows are just logged.
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        Log.d(TAG, "onAdClicked: \u5f00\u5c4f\u5e7f\u544a\u70b9\u51fb")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        Log.d(TAG, "onAdShow: \u5f00\u5c4f\u5e7f\u544a\u5c55\u793a")
                    }

                    override fun onAdSkip() {
                        Log.d(TAG, "onAdSkip: \u5f00\u5c4f\u5e7f\u544a\u8df3\u8fc7")
                        fireAdComplete()
                    }

                    override fun onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver: \u5f00\u5c4f\u5e7f\u544a\u5012\u8ba1\u65f6\u7ed3\u675f")
                        fireAdComplete()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    /**
     * The callback runs once, before the ad view is detached from this layout.
     */
    private fun fireAdComplete() {
        // The callback is copied and cleared before it is invoked, so a second terminal event, or
        // a call made from inside the callback, finds null and does nothing.
        val listener = onAdComplete
        onAdComplete = null
        listener?.invoke()
        removeView(adView)
    }
}
