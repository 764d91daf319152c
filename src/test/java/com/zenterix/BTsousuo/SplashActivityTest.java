package com.zenterix.BTsousuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.zenterix.BTsousuo.bmob.feed;

import server.StandInServer;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The screen the activity started last (a permission request starts one of the system's). */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private void assertOpensTabHost(SplashActivity splash) throws Exception {
        StandInServer.start();
        shadowOf(getMainLooper()).idle();
        Intent next = lastStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No ad was shown: the splash container stayed hidden.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashview).getVisibility());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomePage);
    }

    @Test
    public void grantedPermissionsInitialiseTheBackEndAndOpenTheTabHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        final List<?>[] blacklist = new List<?>[1];
        new BmobQuery<feed>().addWhereEqualTo("name", "imei").findObjects(new FindListener<feed>() {
            @Override
            public void done(List<feed> result, BmobException e) {
                blacklist[0] = result;
            }
        });
        assertOpensTabHost(splash);
        assertEquals(1, blacklist[0].size());
    }

    @Test
    public void deniedPermissionsLeadToTheSettingsAndOnOnceGranted() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", lastStarted(splash).getAction());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = lastStarted(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        assertOpensTabHost(splash);
    }
}
