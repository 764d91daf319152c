/*
 * Tests for the cloud-play hub, its search screen and the Yun_JianJie detail, with StandInServer
 * started and the Bmob SDK initialised before each test. The detail takes its record id from the
 * static Yun_JianJie.bt_id, which a tap in the hub or search sets, and keeps the record's play
 * links in the static playUrls. Playing an episode goes through a confirm dialog to VedioView, and
 * for non-VIPs, returning to the detail logs one entry under the ad log tag.
 */
package com.zenterix.BTsousuo.yunbo;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.VideoItem;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.play.VedioView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import cn.bmob.v3.Bmob;
import host.Flow;
import server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudPlayTest {
    @Before
    public void backEnd() throws Exception {
        StandInServer.start();
        Bmob.initialize(RuntimeEnvironment.getApplication(), "key");
    }

    /**
     * Joins item names with a trailing ';', for example "a;b;" for two items.
     */
    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) names.append(((VideoItem) grid.getAdapter().getItem(i)).name).append(';');
        return names.toString();
    }

    public static void tap(AdapterView<?> list, int position) {
        // The view is null and the id equals the position, so the list's handler must work from
        // the position alone.
        list.performItemClick(null, position, position);
    }

    @Test
    public void bothTabsListTheirRecordsAndATapOpensTheDetail() throws Exception {
        Youbo_FragmentActivity hub = Robolectric.buildActivity(Youbo_FragmentActivity.class).setup().get();
        List<Fragment> tabs = hub.getSupportFragmentManager().getFragments();
        GridView movies = (GridView) tabs.get(0).getView();
        GridView series = (GridView) tabs.get(1).getView();
        // Only the series tab is waited for; the movies tab is then read as it stands.
        Flow.until(() -> series.getCount() > 0, 5000);
        assertEquals("星际旅程;雾港谜案;", names(movies));
        assertEquals("长河/第一季【高清】;山城往事;", names(series));

        hub.findViewById(R.id.sou_bt2).performClick();
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.id_viewpager)).getCurrentItem());
        // Row 1 of the series tab opens the detail and sets the static record id to that row's
        // record.
        tap(series, 1);
        assertEquals(Yun_JianJie.class.getName(), Flow.nextStarted(1000).getComponent().getClassName());
        assertEquals("8e4a3f5b0c", Yun_JianJie.bt_id);
    }

    @Test
    public void searchFindsARecordByItsNameOnly() throws Exception {
        sousuo search = Robolectric.buildActivity(sousuo.class).setup().get();
        // The search layout is walked by child index: 0 is the query field, 1 the button, and 2 a
        // container whose first child is the results grid.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) root.getChildAt(0)).setText("山城");
        root.getChildAt(1).performClick();
        Flow.until(() -> false, 200);
        // Part of a name finds nothing; below, the full name padded with spaces finds the record,
        // so the query is trimmed and matched against the whole name.
        assertEquals(0, ((GridView) ((android.view.ViewGroup) root.getChildAt(2)).getChildAt(0)).getCount());

        ((TextView) root.getChildAt(0)).setText(" 山城往事 ");
        root.getChildAt(1).performClick();
        GridView hits = (GridView) ((android.view.ViewGroup) root.getChildAt(2)).getChildAt(0);
        Flow.until(() -> hits.getCount() > 0, 5000);
        assertEquals("山城往事;", names(hits));
        tap(hits, 0);
        assertEquals(Yun_JianJie.class.getName(), Flow.nextStarted(1000).getComponent().getClassName());
        assertEquals("8e4a3f5b0c", Yun_JianJie.bt_id);
    }

    public static Yun_JianJie detail(ActivityController<Yun_JianJie> controller) throws InterruptedException {
        Yun_JianJie screen = controller.setup().get();
        // The detail is ready once both of its fragments, episodes and intro, have been added.
        Flow.until(() -> screen.getSupportFragmentManager().getFragments().size() == 2, 5000);
        return screen;
    }

    @Test
    public void theDetailShowsItsRecordAndAnEpisodePlaysWithTheInterstitialOnReturnForNonVips() throws Exception {
        // Set before the activity is built, because the detail loads whichever record this static
        // names.
        Yun_JianJie.bt_id = "7d3f2e4a9b";
        ActivityController<Yun_JianJie> controller = Robolectric.buildActivity(Yun_JianJie.class);
        Yun_JianJie screen = detail(controller);
        // The image view's private mUrl holds the cover address it was given.
        assertEquals("http://203.0.113.10/t/img/1.png", ReflectionHelpers.getField(screen.findViewById(R.id.id_yk_jianjie_im), "mUrl"));
        assertEquals("片名:长河/第一季【高清】\n\n主演:陈默\n\n许安", ((TextView) screen.findViewById(R.id.yk_jianjie_title)).getText().toString());
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        GridView episodes = (GridView) tabs.get(0).getView();
        assertEquals(3, episodes.getCount());
        assertEquals("第3集", episodes.getAdapter().getItem(2));
        screen.findViewById(R.id.yk_jianjie_jieshao).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals("三代船工的故事。", ((TextView) ((ScrollView) tabs.get(1).getView()).getChildAt(0)).getText().toString());

        tap(episodes, 1);
        // An episode tap asks for confirmation first; only the positive button starts the player.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent play = Flow.nextStarted(1000);
        assertEquals(VedioView.class.getName(), play.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://yun.stand-in/v/ds1-2.mp4"}, play.getStringArrayExtra("进入网址"));
        assertEquals("长河/第一季【高清】第2集", play.getStringExtra("name"));
        controller.pause().resume();
        // pause then resume stands for coming back from the player, and a non-VIP return logs
        // exactly one ad entry.
        assertEquals(1, ShadowLog.getLogsForTag("广告").size());

        AppConfig.isVip = true;
        try {
            tap(episodes, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            controller.pause().resume();
            // For a VIP the count stays at 1, so no new ad entry was logged.
            assertEquals(1, ShadowLog.getLogsForTag("广告").size());
        } finally {
            // The statics are reset here because later tests expect a non-VIP with no pending ad.
            AppConfig.isVip = false;
            Yun_JianJie.Spot_ad = false;
        }
    }

    @Test
    public void aRecordOfUrlType4TakesItsLinksFromUrl3() throws Exception {
        Yun_JianJie.bt_id = "6c2e1d3f8a";
        detail(Robolectric.buildActivity(Yun_JianJie.class));
        // By the test's name, this record's links come from its url3 field, which holds a single
        // play url.
        assertEquals(1, Yun_JianJie.playUrls.length());
        assertEquals("http://yun.stand-in/v/dy2.mp4", Yun_JianJie.playUrls.getJSONObject(0).getString("url"));
    }
}
