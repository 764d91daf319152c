package com.solneto.xbqad.utils

/**
 * Ad switches and code ids, filled by XbqAd.init. Everything is off until then.
 *
 * Every ad here is a CSJ ad, so each showXxx() holds only when isCsj is on, the ad's own switch
 * is on and its code id is not empty.
 */
object AdConfig {
    /** CSJ ads on. */
    var isCsj: Boolean = false

    /** Reward video (jlsp) switch and code id. */
    var jlsp: Boolean = false
    var jlspId: String = ""

    /** Splash (kaiping) switch and code id. */
    var kaiping: Boolean = false
    var kpId: String = ""

    /** Interstitial (cp) switch and code id, for the ad in the exit dialog. */
    var cp: Boolean = false
    var cpId: String = ""

    fun showJlsp(): Boolean = isCsj && jlsp && jlspId.isNotEmpty()

    fun showKaiping(): Boolean = isCsj && kaiping && kpId.isNotEmpty()

    fun showCp(): Boolean = isCsj && cp && cpId.isNotEmpty()
}
