package com.solneto.xbqad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Holds the one ad loader of the CSJ SDK. XbqAd.init calls init when CSJ ads are on, and every
 * AdConfig.showXxx() requires that, so ad views only ask for the loader after init.
 */
object TTAdManagerHolder {
    private var adNative: TTAdNative? = null

    fun init(context: Context) {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(context.applicationContext)
        }
    }

    fun getGlobalTTAdNative(): TTAdNative =
        adNative ?: throw IllegalStateException("TTAdManagerHolder.init has not run")
}
