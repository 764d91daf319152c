/*
 * Covers the personal tab and the account screens it opens: sign-up and login in longin, password
 * change in xgmm, VIP purchase in kthy2, rebinding in banding, email binding in BangDingEamil,
 * feedback in fk, and the info and favourites screens. The @Before logs out, resets the static
 * AppConfig account fields and points the four billing URLs at PaySite.HOST. PaySite.paid starts
 * false, so every order reads as unpaid until a test sets it. The form screens share the ids
 * form_a, form_b and their buttons, so fill() drives all of them.
 */
package com.zenterix.BTsousuo;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.zenterix.BTsousuo.bmob.*;
import com.zenterix.BTsousuo.longin.*;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.play.VedioView;
import com.zenterix.BTsousuo.v99.collection2;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import cn.bmob.v3.*;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.*;
import host.Flow;
import server.*;

import java.time.Duration;
import java.util.List;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab and its account screens, through the Bmob and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private Application app;

    @Before
    public void backEndAndDevice() throws Exception {
        StandInServer.start();
        AppConfig.isVip = false;
        AppConfig.isLifetimeVip = false;
        // An empty bound id and a null email make the page start from an unbound account.
        AppConfig.boundDeviceId = "";
        AppConfig.email = null;
        app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "key");
        // No login may carry over, because login() and personal() depend on who is current.
        BmobUser.logOut();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivityStartupTest.device(MainActivityStartupTest.DEVICE);
        // Until a test sets this, PaySite answers every order as unpaid.
        PaySite.paid = false;
        String pay = "http://" + PaySite.HOST; // as the home config names the billing site
        // Each plan has a pay page and an order-status URL: plan 1 uses zfUrl1 and zfUrl1_1, plan
        // 2 uses zfUrl2 and zfUrl2_2.
        AppConfig.zfUrl1 = pay + "/pay/1";
        AppConfig.zfUrl1_1 = pay + "/order/1";
        AppConfig.zfUrl2 = pay + "/pay/2";
        AppConfig.zfUrl2_2 = pay + "/order/2";
    }

    private static <T extends Activity> T fill(T screen, String a, String b, int button) {
        ((EditText) screen.findViewById(R.id.form_a)).setText(a);
        ((EditText) screen.findViewById(R.id.form_b)).setText(b);
        screen.findViewById(button).performClick();
        // Idling lets the back end's reply and any finish() happen before the caller inspects the
        // screen.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /**
     * On longin, form_bt2 signs up and form_bt1 logs in, as the first test shows.
     */
    private static longin login(String name, String password, int button) {
        return fill(Robolectric.buildActivity(longin.class).setup().get(), name, password, button);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A fresh Personal is built on each call so the page reflects the current AppConfig and user.
     */
    private static Personal personal() {
        return Robolectric.buildActivity(Personal.class).setup().get();
    }

    @Test
    public void signUpThenLogInFillsThePageAWrongPasswordShowsTheErrorAndLogoutClearsAll() {
        // Signing up a new name closes the login screen.
        assertTrue(login("zhang", "pw1", R.id.form_bt2).isFinishing());
        BmobUser.logOut();
        // A wrong password keeps the screen open and shows the back end's error in a toast.
        assertFalse(login("zhang", "nope", R.id.form_bt1).isFinishing());
        assertEquals("失败:username or password incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(login("zhang", "pw1", R.id.form_bt1).isFinishing());
        // A successful login saves the password under "ps" for the next automatic login.
        assertEquals("pw1", app.getSharedPreferences("config", 0).getString("ps", null));
        Personal page = personal();
        assertEquals("ID:zhang", text(page, R.id.personal_name));
        assertEquals("普通帐号", text(page, R.id.personal_vip));
        assertEquals("绑定邮箱", text(page, R.id.personal_eamil));
        // Logging in records the device id from TelephonyManager as the bound device.
        assertEquals(MainActivityStartupTest.DEVICE, AppConfig.boundDeviceId);

        // VIP is forced on here only to prove that logout turns it off.
        AppConfig.isVip = true;
        page.findViewById(R.id.per_tc_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        // Logout blanks both saved keys to "" rather than removing them.
        assertEquals("", app.getSharedPreferences("config", 0).getString("na", null));
        assertEquals("", app.getSharedPreferences("config", 0).getString("ps", null));
        assertFalse(AppConfig.isVip);
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertTrue(page.isFinishing());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        login("li", "old", R.id.form_bt2);
        // On xgmm, form_a holds the old password and form_b the new one; a wrong old password
        // keeps the screen open.
        assertFalse(fill(Robolectric.buildActivity(xgmm.class).setup().get(), "bad", "new", R.id.form_bt1).isFinishing());
        assertEquals("修改失败:old password incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(fill(Robolectric.buildActivity(xgmm.class).setup().get(), "old", "new", R.id.form_bt1).isFinishing());
        assertEquals("new", app.getSharedPreferences("config", 0).getString("ps", null));
        BmobUser.logOut();
        // After the change, only the new password logs in.
        assertFalse(login("li", "old", R.id.form_bt1).isFinishing());
        assertTrue(login("li", "new", R.id.form_bt1).isFinishing());
    }

    /** Opens a plan's pay page, comes back and waits for the order state. */
    private kthy2 pay(int plan, String toast) throws Exception {
        ActivityController<kthy2> c = Robolectric.buildActivity(kthy2.class).setup();
        c.get().findViewById(plan).performClick();
        // The plan button opens the pay page as an ACTION_VIEW intent.
        Intent page = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Clearing the toasts first ensures that an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        // Pause and resume stand for returning from the pay page; the order check runs on resume
        // and reports through the toast.
        c.pause().resume();
        assertTrue(Flow.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        return c.get();
    }

    @Test
    public void openVipStaysOffUnpaidAndPaidPlansGiveTheirWording() throws Exception {
        login("wang", "pw", R.id.form_bt2);
        Personal page = personal();
        page.findViewById(R.id.pe_hy).performClick();
        assertEquals(kthy2.class.getName(), next(page));
        // Unpaid, the purchase screen stays open and VIP stays off.
        assertFalse(pay(R.id.form_bt1, "未完成支付").isFinishing());
        assertFalse(AppConfig.isVip);

        PaySite.paid = true;
        assertTrue(pay(R.id.form_bt1, "开通成功").isFinishing());
        assertTrue(AppConfig.isVip);
        // Only the first two characters of AppConfig.lastDate are checked after the VIP wording.
        assertTrue(text(personal(), R.id.personal_vip).startsWith("VIP会员 有效期至:" + AppConfig.lastDate.substring(0, 2)));
        // Buying the second plan turns the wording into the lifetime form.
        pay(R.id.form_bt2, "开通成功");
        assertEquals("永久VIP会员", text(personal(), R.id.personal_vip));
    }

    @Test
    public void aVipOnAnotherDeviceIsWarnedAndRebindingClearsIt() throws Exception {
        PaySite.paid = true;
        login("zhao", "pw", R.id.form_bt2);
        pay(R.id.form_bt2, "开通成功");
        // Switching the device id after paying makes this VIP look bound to another device.
        MainActivityStartupTest.device("869999999999999");
        Personal page = personal();
        // a VIP without an email is also asked to bind one
        assertEquals("丢了算了", ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).getText().toString());
        // warning() is needed because the latest dialog is the email prompt, not the security
        // warning.
        AlertDialog warning = warning();
        warning.getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(banding.class.getName(), next(page));
        // Opening banding on its own rebinds the account to the current id and returns to
        // MainActivity.
        banding bind = Robolectric.buildActivity(banding.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(bind));
        assertEquals("869999999999999", BmobUser.getObjectByKey("wanz"));
        // Clearing the record of shown dialogs means warning() only sees what the next page opens.
        ShadowDialog.reset();
        personal();
        assertNull(warning());
    }

    private static AlertDialog warning() {
        // Returns the first shown AlertDialog carrying the warning title, or null if none was
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "帐号安全警告".equals(shadowOf((AlertDialog) d).getTitle().toString())) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void aBoundEmailShowsMaskedAfterTheRefreshAndMalformedOrTakenOnesHaveTheirMessages() {
        login("sun", "pw", R.id.form_bt2);
        ActivityController<Personal> c = Robolectric.buildActivity(Personal.class).setup();
        c.get().findViewById(R.id.pe_eamil).performClick();
        assertEquals(BangDingEamil.class.getName(), next(c.get()));
        BangDingEamil bind = Robolectric.buildActivity(BangDingEamil.class).setup().get();
        // The cases are a malformed address, one already taken and a valid one; the valid case has
        // no message to check.
        String[][] tries = {{"ab", "绑定信箱失败,信箱格式不正确"}, {"demo@example.com", "绑定信箱失败,信箱已经存在"}, {"sunny@x.cn", null}};
        for (String[] t : tries) {
            ((EditText) bind.findViewById(R.id.bangding_eamil)).setText(t[0]);
            bind.findViewById(R.id.bangding_bt).performClick();
            shadowOf(getMainLooper()).idle();
            if (t[1] != null) {
                assertEquals(t[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        }
        // After a successful binding, the bind button is disabled.
        assertFalse(bind.findViewById(R.id.bangding_bt).isEnabled());
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.waiting).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已绑定邮箱 sun***x.cn", text(c.get(), R.id.personal_eamil));
        AppConfig.email = "a@b";
        // A page built after email is set directly shows it masked without a refresh; "a@b" shows
        // as "a@b***".
        assertEquals("已绑定邮箱 a@b***", text(personal(), R.id.personal_eamil));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        fill(Robolectric.buildActivity(fk.class).setup().get(), "搜索太慢", "", R.id.form_bt1);
        BmobQuery<feed> query = new BmobQuery<feed>();
        // Feedback is stored with the device id as its name, so the query finds it by DEVICE.
        query.addWhereEqualTo("name", MainActivityStartupTest.DEVICE);
        // The one-element array lets the anonymous listener hand its result back to the test.
        final String[] content = {null};
        query.findObjects(new FindListener<feed>() {
            @Override
            public void done(List<feed> list, BmobException e) {
                // Expects at least one match; an empty list would throw here.
                content[0] = list.get(0).getContent();
            }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals("搜索太慢", content[0]);
    }

    @Test
    public void loggedOutPageOpensLoginHelpAboutDisclaimerAndFavouritesThatPlay() {
        Personal page = personal();
        assertEquals("未登录", text(page, R.id.personal_vip));
        // Each button is clicked and its started screen checked in turn, at the same index in
        // screens.
        int[] buttons = {R.id.pe_yh, R.id.pe_bz, R.id.pe_gy, R.id.pe_gx, R.id.pe_sc};
        Class<?>[] screens = {longin.class, bzsm.class, gywm.class, mz.class, collection2.class};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(page));
        }
        // The about screen's first content child carries the version text.
        TextView about = (TextView) ((ViewGroup) content(Robolectric.buildActivity(gywm.class).setup().get())).getChildAt(0);
        assertTrue(about.getText().toString().contains("版本 1.0"));
        // VedioView takes its URL list under the extra "进入网址" and the title under "name"; the
        // favourites list must send both back the same way.
        Intent played = new Intent(app, VedioView.class).putExtra("进入网址", new String[]{"http://v.example/1.mp4"}).putExtra("name", "大江大河");
        // vedio_sc stores the playing title and URL as a favourite.
        Robolectric.buildActivity(VedioView.class, played).setup().get().findViewById(R.id.vedio_sc).performClick();
        collection2 favourites = Robolectric.buildActivity(collection2.class).setup().get();
        ListView list = (ListView) content(favourites);
        assertEquals("大江大河", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertEquals(VedioView.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v.example/1.mp4", play.getStringArrayExtra("进入网址")[0]);
        assertEquals("大江大河", play.getStringExtra("name"));
    }

    private static View content(Activity a) {
        // The activity's own layout root is the first child of android.R.id.content.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }
}
