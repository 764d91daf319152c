/*
 * Shows a title and message confirm dialog as a DialogFragment. showTitleConfirmDialog packs the
 * texts into the fragment's arguments, attaches the listener to a field and shows the fragment
 * under a fixed tag. onCreateDialog later builds the AlertDialog from those arguments, so the
 * texts survive recreation.
 */
package com.solneto.xbqcore.customize.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialogs shown as DialogFragments.
 */
public class DialogFragmentHelper {

    /**
     * Every confirm dialog shares this tag in the fragment manager.
     */
    private static final String CONFIRM_TAG = "xbqcore_title_confirm_dialog";

    private DialogFragmentHelper() {
    }

    /**
     * Shows a title, a message and two buttons. The listener receives the pressed button's
     * {@code which}: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showTitleConfirmDialog(FragmentManager fragmentManager, String title, String message,
                                              String positive, String negative,
                                              IDialogResultListener<Integer> listener, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        // Set on the fragment rather than the AlertDialog, because DialogFragment controls whether
        // its dialog can be cancelled.
        fragment.setCancelable(cancelable);
        // Commits a fragment transaction, so the dialog appears once that transaction runs, not
        // within this call.
        fragment.show(fragmentManager, CONFIRM_TAG);
    }

    /**
     * The listener is not saved with the fragment: after the activity is recreated, the buttons
     * only close the dialog.
     */
    public static class ConfirmDialogFragment extends DialogFragment {
        IDialogResultListener<Integer> listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            // One listener serves both buttons, and which tells them apart; with a null listener
            // both buttons just close the dialog.
            DialogInterface.OnClickListener onClick = (dialog, which) -> {
                if (listener != null) {
                    listener.onDataResult(which);
                }
            };
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("message"))
                    .setPositiveButton(args.getString("positive"), onClick)
                    .setNegativeButton(args.getString("negative"), onClick)
                    .create();
        }
    }
}
