package com.solneto.xbqad.utils

import android.content.Context
import com.solneto.xbqad.csj.TTAdManagerHolder

class XbqAd {
    companion object {
        private const val KEY_CSJ = "ad_csj"
        private const val KEY_KAIPING = "ad_kaiping"
        private const val KEY_KAIPING_ID = "ad_kaiping_id"
        private const val KEY_JLSP = "ad_jlsp"
        private const val KEY_JLSP_ID = "ad_jlsp_id"
        private const val KEY_CP = "ad_cp"
        private const val KEY_CP_ID = "ad_cp_id"

        /**
         * Keys read from configs: switches "ad_csj", "ad_kaiping", "ad_jlsp", "ad_cp" (on only for
         * "1") and code ids "ad_kaiping_id", "ad_jlsp_id", "ad_cp_id". A missing key, or a null
         * map, leaves that switch off and that id empty. The CSJ SDK is set up only when "ad_csj"
         * is on.
         */
        fun init(context: Context, configs: Map<String, String>?) {
            AdConfig.isCsj = isOn(configs, KEY_CSJ)
            AdConfig.kaiping = isOn(configs, KEY_KAIPING)
            AdConfig.kpId = valueOf(configs, KEY_KAIPING_ID)
            AdConfig.jlsp = isOn(configs, KEY_JLSP)
            AdConfig.jlspId = valueOf(configs, KEY_JLSP_ID)
            AdConfig.cp = isOn(configs, KEY_CP)
            AdConfig.cpId = valueOf(configs, KEY_CP_ID)
            if (AdConfig.isCsj) {
                TTAdManagerHolder.init(context)
            }
        }

        private fun isOn(configs: Map<String, String>?, key: String): Boolean =
            valueOf(configs, key) == "1"

        private fun valueOf(configs: Map<String, String>?, key: String): String =
            configs?.get(key)?.trim() ?: ""
    }
}
