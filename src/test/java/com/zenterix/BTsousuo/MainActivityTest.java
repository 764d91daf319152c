/*
 * Checks MainActivity as a tab host after a plain start through StandInServer. Tests switch its
 * five embedded tab activities and check each tab's icon, label colour and title bar. They also
 * cover the badge on the offers button, the share, download and history buttons, and the double
 * back press that exits. The ActivityController is kept so a test can pause and resume the same
 * activity. Exiting is counted through ShadowVolleyApplication.terminations.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenterix.BTsousuo.Download.ui.Download_FragmentActivity;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.plays.collection_play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.Bmob;
import host.ShadowVolleyApplication;
import server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive pause() and resume() on the activity that setup() created.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openTabHost() throws Exception {
        StandInServer.start();
        AppConfig.isVip = false;
        Bmob.initialize(RuntimeEnvironment.getApplication(), "key");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private String started() {
        return shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fiveTabsSwitchWithTheirIconsAndLabelColours() {
        // Tab ids in click order: "tv4" comes before "tv3", so the fourth tab shows Search with
        // the "baodian" icon and the fifth shows Personal with the "user" icon.
        String[] tabs = {"tv0", "tv1", "tv2", "tv4", "tv3"};
        String[] icons = {"recommend", "channel", "rank", "baodian", "user"};
        Class<?>[] screens = {HomePage.class, Channel.class, Bubuqing_FragmentActivity.class, Search.class, Personal.class};
        for (int i = 0; i < tabs.length; i++) {
            main.click(main.findViewById(id(tabs[i])));
            shadowOf(getMainLooper()).idle();
            // MainActivity hosts tabs as embedded activities, so the front tab is read from its
            // LocalActivityManager.
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
            ImageView icon = main.findViewById(id(tabs[i] + "_im"));
            // The checked icon resource is named from the icon list. For example, i = 0 expects
            // drawable "main_tab_recommend_checked".
            assertEquals(main.getResources().getIdentifier("main_tab_" + icons[i] + "_checked", "drawable", main.getPackageName()),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(Color.parseColor("#2CAA3F"), ((TextView) main.findViewById(id(tabs[i] + "_tv"))).getCurrentTextColor());
            // The next tab in the array, wrapping from i = 4 back to tv0, must show the unselected
            // colour, so only the clicked label is highlighted.
            assertEquals(Color.parseColor("#181818"), ((TextView) main.findViewById(id(tabs[(i + 1) % 5] + "_tv"))).getCurrentTextColor());
            // The title bar is hidden only on the third tab, Bubuqing_FragmentActivity.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, main.findViewById(R.id.activity_title).getVisibility());
        }
    }

    /**
     * Ids are looked up by name because the tabs are listed as strings such as "tv0_im" and
     * "tv0_tv".
     */
    private int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    @Test
    public void theBadgeCountsUpOnResumeAndClearsWhenTheOffersWallOpens() {
        // The badge is the second child inside the mai_jf button group.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.mai_jf)).getChildAt(1);
        // setup() resumes once, giving "2"; one more pause and resume raises it to "3".
        assertEquals("2", badge.getText().toString());
        controller.pause().resume();
        assertEquals("3", badge.getText().toString());
        // Opening the offers wall hides the badge and, with no tasks, only shows a toast.
        main.onClick(main.findViewById(R.id.mai_jf));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("暂无积分任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsAndHistoryOpenTheirScreens() {
        main.onClick(main.findViewById(R.id.mai_fx));
        Intent chooser = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser whose wrapped intent is an ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        main.onClick(main.findViewById(R.id.mai_download));
        assertEquals(Download_FragmentActivity.class.getName(), started());
        main.onClick(main.findViewById(R.id.mai_jl));
        assertEquals(collection_play.class.getName(), started());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The termination counter is read first so the test checks only the change it causes,
        // whatever earlier tests did.
        int before = ShadowVolleyApplication.terminations;
        // The key goes to the tab in front, whose window has the focus on a device.
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast; the looper clock is not advanced, so the second
        // press falls inside the two-second window and ends the app once.
        tab.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowVolleyApplication.terminations);
        tab.dispatchKeyEvent(back);
        assertEquals(before + 1, ShadowVolleyApplication.terminations);
        assertTrue(main.isFinishing());
    }
}
