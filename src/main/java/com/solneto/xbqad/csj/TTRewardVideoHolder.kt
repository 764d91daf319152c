/*
 * Loads one rewarded video ad through the global ad loader, shows it as soon as it is cached, and
 * calls a reward callback when the ad closes after the reward was verified. loadAndShowAd records
 * a weak activity reference and the callback, then loadAd registers a load listener.
 * onRewardVideoAdLoad stores the ad and attaches an interaction listener, and a cached callback
 * sets mIsLoaded and calls showAd. showAd needs both the stored ad and mIsLoaded, so the ad must
 * arrive before the cached callback. It clears the stored ad after showing, so each loaded ad
 * plays at most once.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.solneto.xbqad.utils.AdConfig
import java.lang.ref.WeakReference

/**
 * 激励视频广告，每次加载的广告只展示一次。
 */
class TTRewardVideoHolder(val orientation: Int = TTAdConstant.VERTICAL) {
    companion object {
        const val TAG = "TTRewardVideoHolder"
    }

    /**
     * Weak so the pending asynchronous load does not keep the activity alive; if the activity has
     * been collected by the time the ad is cached, nothing is shown.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * The interaction listener reads this property at close time, so a later loadAndShowAd call
     * replaces the callback even for an ad already on screen.
     */
    var onReward: (() -> Unit)? = null

    fun loadAndShowAd(activity: Activity, onReward: (() -> Unit)?) {
        activityRef = WeakReference(activity)
        this.onReward = onReward
        // Both the platform flag and the rewarded-video switch must be on; otherwise the callback
        // is stored but no ad is requested and onReward never runs.
        if (AdConfig.isCsj && AdConfig.showJlsp()) {
            loadAd(AdConfig.jlspId, orientation)
        }
    }

    private fun loadAd(codeId: String, orientation: Int) {
        val adNativeLoader = TTAdManagerHolder.getGlobalTTAdNative()

        // The request carries a 500 by 500 express size, a fixed user id and the orientation given
        // to the constructor.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId).setExpressViewAcceptedSize(500f, 500f)
            //模板广告期望的大小
            .setUserID("user1")//用户id
            .setOrientation(orientation)
            .build()

        adNativeLoader.loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                // 用户获得奖励资格后才在关闭时回调 onReward
                var canReward = false

                override fun onError(code: Int, message: String) {
                    Log.e(TAG, "Callback --> onError: $code, $message")
                }

                // The SDK may report caching through either overload; both mark the ad loaded and
                // try to show it on the remembered activity.
                override fun onRewardVideoCached() {
                    Log.e(TAG, "Callback --> onRewardVideoCached")
                    mIsLoaded = true
                    activityRef?.get()?.let { showAd(it) }
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    Log.e(TAG, "Callback --> onRewardVideoCached")
                    this@TTRewardVideoHolder.mIsLoaded = true
                    activityRef?.get()?.let { showAd(it) }
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    Log.e(TAG, "Callback --> onRewardVideoAdLoad \u5e7f\u544a\u7c7b\u578b\uff1a${getAdType(ad.rewardVideoAdType)}")
                    // Cleared so that the newly stored ad waits for its cached callback before
                    // showAd will play it.
                    mIsLoaded = false
                    mttRewardVideoAd = ad

                    mttRewardVideoAd!!.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            Log.d(TAG, "Callback --> rewardVideoAd show")
                        }

                        override fun onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> rewardVideoAd bar click")
                        }

                        override fun onAdClose() {
                            Log.d(TAG, "Callback --> rewardVideoAd close")
                            mttRewardVideoAd = null
                            // onReward runs only on close, and only if onRewardVerify verified
                            // the reward for this ad.
                            if (canReward) {
                                onReward?.invoke()
                            }
                        }

                        override fun onVideoComplete() {
                            Log.d(TAG, "Callback --> rewardVideoAd complete")
                        }

                        override fun onVideoError() {
                            Log.e(TAG, "Callback --> rewardVideoAd error")
                        }

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String,
                            errorCode: Int,
                            errorMsg: String
                        ) {
                            val logString = ("verify:" + rewardVerify
                                .toString() + " amount:" + rewardAmount
                                    + " name:" + rewardName
                                    + " errorCode:" + errorCode
                                    + " errorMsg:" + errorMsg)
                            Log.e(TAG, "Callback --> $logString")
                            // Set only when rewardVerify reports the reward verified.
                            canReward = rewardVerify
                        }

                        override fun onSkippedVideo() {
                            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo")
                        }
                    })
                }
            })
    }

    /**
     * Holds the ad from onRewardVideoAdLoad until it is shown or closed; null means nothing is
     * ready to play.
     */
    private var mttRewardVideoAd: TTRewardVideoAd? = null
    private var mIsLoaded = false

    /**
     * Plays the stored ad on the given activity with a custom scene name, but only once both the
     * load and cached callbacks have run.
     */
    internal fun showAd(activity: Activity) {
        if (mIsLoaded && mttRewardVideoAd != null) {
            //展示广告，并传入广告展示的场景
            mttRewardVideoAd!!.showRewardVideoAd(
                activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test"
            )
            // Cleared right after the show call, so a second showAd call, for example from the
            // other cached overload, does nothing.
            mttRewardVideoAd = null
        }
    }

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * 广告类型
     *
     * @return 广告类型的描述
     */
    private fun getAdType(type: Int): String {
        // Maps the SDK type codes 0, 1 and 2 to fixed labels and any other value to an unknown
        // label with the number appended; the result is used only in the load log.
        return when (type) {
            0 -> "\u666e\u901a\u6fc0\u52b1\u89c6\u9891\uff0ctype=$type"
            1 -> "Playable\u6fc0\u52b1\u89c6\u9891\uff0ctype=$type"
            2 -> "\u7eafPlayable\uff0ctype=$type"
            else -> "\u672a\u77e5\u7c7b\u578b+type=$type"
        }
    }
}
