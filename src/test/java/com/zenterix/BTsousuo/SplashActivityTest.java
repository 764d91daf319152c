/*
 * Tests SplashActivity's permission gate on the way to MainActivity. With READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE granted, the splash goes straight on. If refused, a dialog offers the
 * app's settings page, and returning from there with the permissions granted continues the same
 * way. Both paths end in assertGoesOnToTheTabHost, which starts StandInServer, idles, and opens
 * the started intent as a MainActivity showing HomePage.
 */
package com.zenterix.BTsousuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zenterix.BTsousuo.bmob.feed;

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
import server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The server is only started here, so replies to requests made earlier are delivered by the
     * idle that follows.
     */
    private static void assertGoesOnToTheTabHost(SplashActivity splash) throws Exception {
        StandInServer.start();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // The splash image is made invisible, and the splash finishes once MainActivity is
        // launched.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashview).getVisibility());
        // The intent the splash started is used to build MainActivity, so the check covers what
        // the splash actually sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomePage);
    }

    @Test
    public void withThePermissionsTheBackEndStartsAndTheTabHostOpens() throws Exception {
        grant();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final List<feed> blacklist = new ArrayList<>();
        // This query is issued before the server starts and collects the records named "imei" once
        // they are answered.
        new BmobQuery<feed>().addWhereEqualTo("name", "imei").findObjects(new FindListener<feed>() {
            @Override
            public void done(List<feed> result, BmobException e) {
                blacklist.addAll(result);
            }
        });
        assertGoesOnToTheTabHost(splash);
        // Once answered, the query finds exactly one record.
        assertEquals(1, blacklist.size());
    }

    @Test
    public void refusedPermissionsLeadToTheSettingsAndOnOnceGranted() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so the second requested
        // permission counts as refused.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());

        // The positive button opens this app's details page in the system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        grant();
        // Returning from settings with the permissions now granted resumes the flow to the tab
        // host.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        assertGoesOnToTheTabHost(splash);
    }
}
