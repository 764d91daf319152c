/*
 * Wraps an AlertDialog.Builder for a two-button question. The caller supplies the message and
 * button texts. setListener then wires the buttons to the listener and shows the dialog in the
 * same step.
 */
package com.zenterix.BTsousuo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with a cancel and a confirm button; it shows itself once its listener is set. */
public class ConfirmDialog {
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog.Builder builder;
    private final String cancelText;
    private final String okText;

    public ConfirmDialog(Context context, String message, String cancelText, String okText) {
        // With setCancelable(false), back presses and outside taps cannot close the dialog, so it
        // is closed through one of its buttons.
        this.builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public ConfirmDialog setListener(final ConfirmDialogListener listener) {
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        // Every setListener call shows a new dialog, so calling it twice shows two.
        builder.show();
        return this;
    }
}
