package com.solneto.xbqad.csj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solneto.xbqad.utils.XbqAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private final int[] calls = new int[1];
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

    private static void adsOn(String... keys) {
        Map<String, String> configs = new HashMap<>();
        configs.put("ad_csj", "1");
        for (String key : keys) {
            configs.put(key, "1");
            configs.put(key + "_id", "code-" + key);
        }
        XbqAd.Companion.init(RuntimeEnvironment.getApplication(), configs);
    }

    private Unit count() {
        calls[0]++;
        return Unit.INSTANCE;
    }

    @After
    public void adsOff() {
        XbqAd.Companion.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void exitDialogCallsOnExitOnlyOnItsPositiveButton() {
        TpDialog.Companion.show(activity, this::count);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, calls[0]);

        TpDialog.Companion.show(activity, this::count);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出应用", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }

    @Test
    public void rewardVideoLoadsOnlyWhenSwitchedOnAndRewardsNothingWithoutAnAd() {
        new TTRewardVideoHolder().loadAndShowAd(activity, this::count);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(TTRewardVideoHolder.TAG).isEmpty());

        adsOn("ad_jlsp");
        new TTRewardVideoHolder().loadAndShowAd(activity, this::count);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(TTRewardVideoHolder.TAG).get(0).msg.contains("onError"));
        assertEquals(0, calls[0]);
    }

    @Test
    public void splashCompletesOnceThoughASizeChangeLoadsAgain() {
        adsOn("ad_kaiping");
        TTSplashView splash = new TTSplashView(activity);
        activity.setContentView(splash);
        shadowOf(getMainLooper()).idle();
        splash.init(this::count);
        shadowOf(getMainLooper()).idle();
        splash.layout(0, 0, splash.getWidth() / 2, splash.getHeight() / 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }
}
