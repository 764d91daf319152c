/*
 * Checks and requests two runtime permissions, phone state and external storage, and calls one
 * listener once neither is missing. The hosting Activity must forward its permission-result and
 * activity-result callbacks to handleRequestResult and handleActivityResult, and each of these
 * ignores request codes other than its own. A refusal shows a dialog that either opens this app's
 * settings page or finishes the activity. Coming back from settings re-checks the grants and asks
 * again, so the cycle repeats until both are granted or the user exits.
 */
package com.zenterix.BTsousuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app needs (phone state for the device id, storage). When the
 * user refuses, a dialog offers the app's settings page; coming back from it asks again.
 */
public class PermissionHelper {
    public interface PermissionGrantListener {
        void onAllGranted();
    }

    /**
     * Two distinct codes let the two handlers tell the permission prompt's answer apart from the
     * return from settings.
     */
    private static final int REQUEST_PERMISSIONS = 101;
    private static final int REQUEST_SETTINGS = 102;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;
    private PermissionGrantListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnApplyPermissionListener(PermissionGrantListener listener) {
        this.listener = listener;
    }

    /**
     * True when missing() finds nothing, so it reflects the grant state at the moment of the call
     * rather than any earlier result.
     */
    public boolean checkPermissions() {
        return missing().isEmpty();
    }

    public void requestPermissions() {
        // Only the permissions still missing are asked for, so a repeat request after a partial
        // grant shows just the rest.
        activity.requestPermissions(missing().toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Any single denial is enough to show the dialog. It is not cancelable, so the
                // user must pick settings or exit.
                new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage("需要读取手机状态和存储权限才能使用,请在设置中打开")
                        .setCancelable(false)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The package-scheme Uri points the settings screen at this app's
                                // own details page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                // Started for a result with REQUEST_SETTINGS, so
                                // handleActivityResult runs when the user comes back.
                                activity.startActivityForResult(intent, REQUEST_SETTINGS);
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .show();
                // Returning here shows one dialog per result and skips the listener.
                return;
            }
        }
        // The listener may be unset, in which case a full grant passes silently.
        if (listener != null) listener.onAllGranted();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; the grant state is read afresh instead.
        if (requestCode != REQUEST_SETTINGS) return;
        if (checkPermissions()) {
            if (listener != null) listener.onAllGranted();
        } else {
            // Still missing: ask again, which can lead back to the dialog and settings.
            requestPermissions();
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // The result keeps PERMISSIONS' order, and requestPermissions sends it in that order.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }
}
