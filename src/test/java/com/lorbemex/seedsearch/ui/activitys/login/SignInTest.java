/*
 * Robolectric tests of sign-in, registration, relaunch and purchase against the back end that Flow
 * prepares before each test. Login checks its fields one at a time in a fixed order and shows
 * those prompts synchronously; only the password check waits for the back end. A successful login
 * caches the credentials and opens MainActivity. A later LaunchActivity logs in with the saved
 * credentials, or drops them when that login fails.
 */
package com.lorbemex.seedsearch.ui.activitys.login;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbemex.seedsearch.databinding.ActivityLoginBinding;
import com.lorbemex.seedsearch.databinding.ActivityRegisterBinding;
import com.lorbemex.seedsearch.ui.activitys.LaunchActivity;
import com.lorbemex.seedsearch.ui.activitys.MainActivity;
import com.lorbemex.seedsearch.ui.viewmodel.MineViewModel;
import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.ui.login.LoginViewModel;
import com.solneto.xbqcore.ui.setting.PayActivity;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.FreeTrialsUtils;

import host.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void backEnd() throws Exception {
        Flow.backEnd();
    }

    /**
     * Waits up to 10 seconds for the expected text and returns what is actually shown, so a
     * mismatch shows up in the caller's assertEquals.
     */
    private static String prompt(TextView prompt, String expected) throws InterruptedException {
        Flow.until(() -> expected.equals(prompt.getText().toString()), 10000);
        return prompt.getText().toString();
    }

    /**
     * Class of the next started activity, waiting up to 10 seconds for it.
     */
    private static String started() throws InterruptedException {
        return Flow.nextStarted(10000).getComponent().getClassName();
    }

    @Test
    public void loginChecksEachFieldInOrderThenCachesAndOpensMain() throws Exception {
        // Registers the account through the view model directly so the test starts with a known
        // phone and password.
        LoginViewModel model = new LoginViewModel();
        model.register("13900000001", "secret");
        assertTrue(Flow.await(model.registerLiveData).success());
        ActivityLoginBinding view = Robolectric.buildActivity(LoginActivity.class).setup().get().viewBinding;
        view.etPhone.setText("13900000001");
        // The agreement checkbox is checked first, before the phone number.
        view.tvLogin.performClick();
        assertEquals("请先阅读用户协议", view.tvLoginPrompt.getText().toString());
        view.cbProtocol.setChecked(true);
        // A malformed phone number is refused before the password is looked at.
        view.etPhone.setText("11900000001");
        view.tvLogin.performClick();
        assertEquals("请输入正确的手机号", view.tvLoginPrompt.getText().toString());
        view.etPhone.setText("13900000001");
        view.tvLogin.performClick();
        assertEquals("请输入密码", view.tvLoginPrompt.getText().toString());

        view.etPassword.setText("wrong");
        view.tvLogin.performClick();
        // The wrong-password reply comes back asynchronously, so this waits for it.
        assertEquals("密码错误", prompt(view.tvLoginPrompt, "密码错误"));
        // A failed login caches nothing.
        assertNull(CacheUtils.getLoginData());

        view.etPassword.setText("secret");
        view.tvLogin.performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("secret", CacheUtils.getUserPassword().getPassword());
        // With the credentials cached, MainActivity stays open after setup.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void registerNeedsFourCharactersAndRefusesATakenPhone() throws Exception {
        RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ActivityRegisterBinding view = first.viewBinding;
        view.cbProtocol.setChecked(true);
        view.etPhone.setText("13900000002");
        view.etPassword.setText("abc");
        view.tvRegister.performClick();
        // Three characters are refused without a back-end call; the four-character "abcd" below
        // passes.
        assertEquals("密码不能少于4位", view.tvLoginPrompt.getText().toString());
        view.etPassword.setText("abcd");
        view.tvRegister.performClick();
        // A successful registration finishes the screen and shows a toast.
        assertTrue(Flow.until(first::isFinishing, 10000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        view = Robolectric.buildActivity(RegisterActivity.class).setup().get().viewBinding;
        view.cbProtocol.setChecked(true);
        view.etPhone.setText("13900000002");
        view.etPassword.setText("other");
        view.tvRegister.performClick();
        // The same phone with another password is refused by the back end.
        assertEquals("该手机号已注册", prompt(view.tvLoginPrompt, "该手机号已注册"));
    }

    @Test
    public void laterLaunchLogsInWithTheSavedCredentialsAndOpensMain() throws Exception {
        // Signing in saves credentials, which the launch below uses to log in without a form.
        assertTrue(Flow.signIn("13900000003", "pass").success());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started());
        // The login configs: the paid feature unpaid, with free uses.
        assertFalse(CacheUtils.canUse(FeatureEnum.BTSEARCH));
        assertEquals(3, FreeTrialsUtils.getFreeTrials());
    }

    @Test
    public void laterLaunchOfADeletedAccountFailsAndForgetsIt() throws Exception {
        assertTrue(Flow.signIn("13900000004", "pass").success());
        MineViewModel mine = new MineViewModel(); // deleted elsewhere: this cache still holds it
        mine.deleteAccount("pass");
        assertTrue(Flow.await(mine.deleteAccountLiveData).success());

        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(Flow.until(() -> "登录失败，请重新打开应用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed login drops the saved password, so the next launch goes to the login screen.
        assertNull(CacheUtils.getUserPassword());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void purchaseGoesThroughTheBackEndAndStaysUnpaid() throws Exception {
        assertTrue(Flow.signIn("13900000005", "pass").success());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The pay screen is built in code as one column: child 0 shows the status, child 1 pays
        // and child 2 shows the prompt.
        ViewGroup column = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        column.getChildAt(1).performClick();
        // The back end answers asynchronously, so this waits for the prompt before the unchanged
        // status is checked.
        assertEquals("支付未完成，当前仍未付费", prompt((TextView) column.getChildAt(2), "支付未完成，当前仍未付费"));
        assertEquals("当前状态：未付费", ((TextView) column.getChildAt(0)).getText().toString());
    }
}
