/*
 * Runs MainActivity's start-up checks end to end in Robolectric against StandInServer. Each test
 * first registers the accounts it needs with user(). start() then saves a name and password where
 * MainActivity reads them, builds the activity and drains the main looper so the back end's
 * replies land before the assertions. The @Before starts the server, initialises Bmob, resets the
 * static AppConfig VIP flags and sets the device id, so each test begins as a non-VIP on the
 * account's own device. device() and DEVICE are package-visible because PersonalTest reuses them.
 */
package com.zenterix.BTsousuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.longin.longin;
import com.zenterix.BTsousuo.mFinal.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's checks at start: blacklist, auto-login, VIP and its expiry, device binding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartupTest {
    /**
     * The device id the tests treat as the account's own; a user bound to any other id triggers
     * the security warning.
     */
    static final String DEVICE = "861234567890123";
    private Application app;

    @Before
    public void backEndAndDevice() throws Exception {
        // The server has to be running before Bmob is initialised and before user() or start()
        // send requests to it.
        StandInServer.start();
        // AppConfig's flags are static, so they are reset here rather than relying on a fresh
        // activity to clear them.
        AppConfig.isVip = false;
        AppConfig.isLifetimeVip = false;
        app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "key");
        // The permission lets the app read the id that device() sets through TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        device(DEVICE);
    }

    /**
     * Changes the id that TelephonyManager reports for the whole application, so a test can switch
     * devices between two starts.
     */
    static void device(String id) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    private static String day(int offset) {
        // The L makes the product a long: day(30) is 30 × 86400000 = 2592000000, which would
        // overflow an int. day(-1) is yesterday's date in yyyy-MM-dd form.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /**
     * A null lifetime or expiry leaves that field unset, which is how the tests model an account
     * without the VIP field. Every account gets the password "pw".
     */
    private static void user(String name, Boolean lifetime, String until, String boundDevice) {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword("pw");
        user.setBiji(lifetime);
        user.setBaoyue(until);
        user.setWanz(boundDevice);
        // The listener ignores the result; the account only has to exist by the time start() idles
        // the looper.
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser result, BmobException e) {
            }
        });
        // Logging out means only MainActivity's own login can leave a current user behind.
        BmobUser.logOut();
    }

    private MainActivity start(String name, String password) {
        // commit() writes synchronously, so the keys "na" and "ps" are in place before onCreate
        // reads them. An empty name means no saved login.
        app.getSharedPreferences("config", 0).edit().putString("na", name).putString("ps", password).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() only runs the lifecycle; the back end's callbacks are still queued until the
        // looper is idled.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String started(MainActivity main) {
        // Expects that an activity was started; with none, getNextStartedActivity returns null and
        // this call throws.
        return shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aBlacklistedDeviceOrNameClosesTheAppAndNoSavedNameSkipsLogin() {
        device("352000000000211"); // listed with a space before it
        // The blacklist check closes the app even when no name is saved.
        assertTrue(start("", "").isFinishing());
        device(DEVICE);
        user("spammer01", true, null, DEVICE);
        assertTrue(start("spammer01", "pw").isFinishing());
        // The blacklisted name's login is not kept, so no current user remains.
        assertNull(BmobUser.getCurrentUser(MyUser.class));

        MainActivity main = start("", "");
        assertFalse(main.isFinishing());
        // With no saved name, the waiting spinner is hidden and no login or screen change follows.
        assertEquals(View.GONE, main.findViewById(R.id.waiting).getVisibility());
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertNull(shadowOf((Activity) main).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsLogInAndTheLifetimeFlagMakesAVip() {
        user("alice", true, null, DEVICE);
        start("alice", "pw");
        assertEquals("alice", BmobUser.getCurrentUser(MyUser.class).getUsername());
        assertTrue(AppConfig.isVip);
        assertTrue(AppConfig.isLifetimeVip);
        // No dialog appears because the account is bound to this device.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theExpiryDateCountsUpToAndIncludingTheServerDay() {
        // bob expires today and carol yesterday: today still counts as VIP, yesterday does not.
        user("bob", false, day(0), DEVICE);
        user("carol", false, day(-1), DEVICE);
        start("bob", "pw");
        assertTrue(AppConfig.isVip);
        assertFalse(AppConfig.isLifetimeVip);
        start("carol", "pw");
        // isVip was left true by bob's start, so this shows that carol's start actively clears it.
        assertFalse(AppConfig.isVip);
    }

    @Test
    public void aVipBoundToAnotherDeviceIsWarnedToRebindOrLogOut() {
        // dave is a VIP for 30 more days but is bound to a different id than DEVICE.
        user("dave", false, day(30), "869999999999999");
        MainActivity main = start("dave", "pw");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("帐号安全警告", shadowOf(warning).getTitle().toString());
        // The negative button sends the user to banding to rebind and closes MainActivity.
        warning.getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(banding.class.getName(), started(main));
        assertTrue(main.isFinishing());

        main = start("dave", "pw");
        // On a fresh start, the neutral button logs out instead: it blanks the saved name, drops
        // VIP and finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", app.getSharedPreferences("config", 0).getString("na", null));
        assertFalse(AppConfig.isVip);
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAccountWithoutTheVipFieldCanResumeBeforeTheServerTimeAnswers() {
        // Neither the lifetime flag nor the expiry is set on this account.
        user("frank", null, null, DEVICE);
        app.getSharedPreferences("config", 0).edit().putString("na", "frank").putString("ps", "pw").commit();
        // Started but not yet idled: the back end's answers wait on the main looper, to be run one at a time.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Runs queued tasks one by one and stops as soon as isVip turns null, which marks the VIP
        // state as still unresolved. The cap of 100 keeps the loop finite if that never happens.
        for (int i = 0; i < 100 && AppConfig.isVip != null; i++) shadowOf(getMainLooper()).runOneTask();
        assertNull(AppConfig.isVip);
        // A resume while the flag is still null must not break anything; once the remaining tasks
        // run, the flag settles on false.
        main.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(AppConfig.isVip);
    }

    @Test
    public void aFailedLoginOpensTheLoginScreen() {
        user("erin", true, null, DEVICE);
        // A wrong saved password sends the user to the login screen and shows a toast instead of
        // granting VIP.
        assertEquals(longin.class.getName(), started(start("erin", "wrong")));
        assertEquals("登陆失败 请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isVip);
    }
}
