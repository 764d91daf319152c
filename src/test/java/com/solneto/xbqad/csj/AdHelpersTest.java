/*
 * Robolectric tests of the ad helpers: the exit dialog, the reward video holder and the splash
 * view. Ads are switched on per test by passing a config map to XbqAd, and switched off after each
 * test by passing null. Callbacks are counted in calls through count. SDK objects are replaced
 * with dynamic proxies that keep the listener handed to them, so a test can fire the load and
 * reward callbacks itself.
 */
package com.solneto.xbqad.csj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solneto.xbqad.utils.XbqAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    /**
     * A one-element array that count increments; JUnit makes a new instance for each test, so each
     * test starts at zero with an activity of its own.
     */
    private final int[] calls = new int[1];
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

    /**
     * Besides ad_csj, each key gets "1" and an id of "code-" plus the key: adsOn("ad_jlsp") gives
     * ad_jlsp = 1 and ad_jlsp_id = code-ad_jlsp.
     */
    private static void adsOn(String... keys) {
        Map<String, String> configs = new HashMap<>();
        configs.put("ad_csj", "1");
        for (String key : keys) {
            configs.put(key, "1");
            configs.put(key + "_id", "code-" + key);
        }
        XbqAd.Companion.init(RuntimeEnvironment.getApplication(), configs);
    }

    /**
     * Returns Unit, so a method reference to it fits a Kotlin function that returns Unit.
     */
    private Unit count() {
        calls[0]++;
        return Unit.INSTANCE;
    }

    /** An ad object that keeps the listener its load or set call is given. */
    private static <T> T keeping(Class<T> type, Object[] kept) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Any method whose name starts with load or set keeps its last argument, the listener,
            // in kept[0] and replaces the one kept before; methods returning int give 0 and the
            // others give null.
            if (method.getName().matches("load.*|set.*")) kept[0] = args[args.length - 1];
            return method.getReturnType() == int.class ? 0 : null;
        }));
    }

    @After
    public void adsOff() {
        // Null configs switch every ad off again, so the next test starts with ads off.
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
        // With no config, the holder writes nothing under its log tag.
        assertTrue(ShadowLog.getLogsForTag(TTRewardVideoHolder.TAG).isEmpty());

        adsOn("ad_jlsp");
        new TTRewardVideoHolder().loadAndShowAd(activity, this::count);
        shadowOf(getMainLooper()).idle();
        // With the switch on, the first log line under the tag reports onError, and no reward is
        // given.
        assertTrue(ShadowLog.getLogsForTag(TTRewardVideoHolder.TAG).get(0).msg.contains("onError"));
        assertEquals(0, calls[0]);
    }

    @Test
    public void rewardVideoRewardsOnlyAVerifiedReward() {
        adsOn("ad_jlsp");
        Object[] load = new Object[1], shown = new Object[1];
        // The real native loader is saved here and restored in finally, because it is a static
        // field that outlives this test.
        Object loader = ReflectionHelpers.getStaticField(TTAdManagerHolder.class, "adNative");
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "adNative", keeping(TTAdNative.class, load));
        try {
            for (boolean verified : new boolean[]{false, true}) {
                new TTRewardVideoHolder().loadAndShowAd(activity, this::count);
                ((TTAdNative.RewardVideoAdListener) load[0]).onRewardVideoAdLoad(keeping(TTRewardVideoAd.class, shown));
                TTRewardVideoAd.RewardAdInteractionListener ad = (TTRewardVideoAd.RewardAdInteractionListener) shown[0];
                // Only the pass with verified set to true may count, so calls ends at 1 after both
                // passes.
                ad.onRewardVerify(verified, 1, "reward", 0, "");
                ad.onAdClose();
            }
        } finally {
            ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "adNative", loader);
        }
        assertEquals(1, calls[0]);
    }

    @Test
    public void splashLoadsAndCompletesOnceThoughTheSizeChanges() {
        adsOn("ad_kaiping");
        TTSplashView splash = new TTSplashView(activity);
        activity.setContentView(splash);
        shadowOf(getMainLooper()).idle();
        splash.init(this::count);
        shadowOf(getMainLooper()).idle();
        // Halving the view's size after init lays it out again, yet the callback and the single
        // log line under TAG must still appear just once.
        splash.layout(0, 0, splash.getWidth() / 2, splash.getHeight() / 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(1, ShadowLog.getLogsForTag(TTSplashView.TAG).size());
    }
}
