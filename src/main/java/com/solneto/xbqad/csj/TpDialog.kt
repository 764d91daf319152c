/*
 * Shows a dialog whose layout embeds a TTExpressCpView initialised with the activity, with cancel
 * and exit buttons; only the exit button runs the caller's onExitApp, which may be null.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import com.solneto.xbqad.R

class TpDialog {
    companion object {
        const val TAG = "TpDialog"

        fun show(activity: Activity, onExitApp: (() -> Unit)?) {
            val layoutInflater = LayoutInflater.from(activity)
            val rootView = layoutInflater.inflate(R.layout.dlg_tp, null, false)
            val adView = rootView.findViewById<TTExpressCpView>(R.id.adview)
            adView.init(activity)

            val builder = AlertDialog.Builder(activity)
                .setView(rootView)
                .setNegativeButton(R.string.cancel) { dialog, which ->
                }.setPositiveButton(R.string.exit_app) { dialog, which ->
                    onExitApp?.invoke()
                }.setCancelable(false)
            // Because the dialog is not cancelable, back presses and outside taps cannot close it;
            // the empty cancel handler only lets that button dismiss it.
            builder.show()
        }
    }
}
