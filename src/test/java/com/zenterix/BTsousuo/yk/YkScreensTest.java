/*
 * Robolectric tests for the channel screens. Channel buttons start list activities that page
 * through a grid as the user scrolls, and Yk_sousuo searches them. The tests also cover the
 * Yk_JianJie detail, which lists episodes and an intro and starts VedioView, whose saved
 * collection collection_play lists as history. Lists are opened from the intent Channel records,
 * and scrolling is simulated by calling the grid's private scroll listener. The detail gets its
 * show through the statics AppConfig.currentUrl and JuJi.videoName, which opened sets before
 * building it. Failures are forced by setting http.proxyPort to 9, and the old value is put back
 * in finally.
 */
package com.zenterix.BTsousuo.yk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenterix.BTsousuo.Channel;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.play.VedioView;
import com.zenterix.BTsousuo.plays.collection_play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Flow;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YkScreensTest {
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** Opens what a channel button starts, its first page still loading. */
    private static Activity open(int button) throws Exception {
        Channel channel = Robolectric.buildActivity(Channel.class).setup().get();
        channel.onClick(channel.findViewById(button));
        // The click only records the intent in the shadow, so the test builds that activity class
        // itself with the same intent and extras.
        Intent intent = shadowOf(channel).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens what a channel button starts and waits for its first page. */
    private static Activity channel(int button, int items) throws Exception {
        Activity list = open(button);
        GridView grid = list.findViewById(R.id.yk_gridview);
        // The grid must hold exactly items cells within 10 s; a page that overshoots fails the
        // assertion.
        assertTrue(Flow.until(() -> grid.getCount() == items, 10000));
        return list;
    }

    /** The user stops scrolling with the last cell in view. */
    private static GridView stop(Activity list) {
        GridView grid = list.findViewById(R.id.yk_gridview);
        // onScroll reports cells 0 to count − 1 as visible, so the last cell is in view before the
        // idle state is reported, as it is when a real scroll stops.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        listener.onScroll(grid, 0, grid.getCount(), grid.getCount());
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return grid;
    }

    /** The user scrolls to the last cell and stops; returns the count once settled. */
    private static int scrollToEnd(Activity list) throws Exception {
        GridView grid = list.findViewById(R.id.yk_gridview);
        int count = grid.getCount();
        stop(list);
        // When no page follows, the count never grows, and after 2 s the unchanged count is
        // returned.
        Flow.until(() -> grid.getCount() > count, 2000);
        return grid.getCount();
    }

    @Test
    public void channelListsLoadPageOnAndEndAtTheLastPage() throws Exception {
        Activity movies = channel(R.id.ch_dy, 4);
        // Movies go from 4 to 6 cells after one more page; a second scroll adds nothing and shows
        // the end toast.
        assertEquals(6, scrollToEnd(movies));
        assertEquals(6, scrollToEnd(movies));
        assertEquals("没有了 到底哦", ShadowToast.getTextOfLatestToast());

        channel(R.id.ch_ds, 4);
        Activity anime = channel(R.id.ch_dm, 1);
        assertEquals("动漫", ((TextView) anime.findViewById(R.id.yk_diangshi_back)).getText().toString());
        assertEquals(View.VISIBLE, anime.findViewById(R.id.yk_diangshi_ss).getVisibility());
        // Anime has one page of one cell, so scrolling shows the shorter end toast instead.
        assertEquals(1, scrollToEnd(anime));
        assertEquals("到底哦", ShadowToast.getTextOfLatestToast());
        // Comedy pages are cut by the simple parser (two items); no search there.
        Activity comedy = channel(R.id.ch_gx, 2);
        assertEquals(View.GONE, comedy.findViewById(R.id.yk_diangshi_ss).getVisibility());
        channel(R.id.ch_mm, 1);

        Channel channel = Robolectric.buildActivity(Channel.class).setup().get();
        // This button starts no list and only shows the coming-soon toast.
        channel.onClick(channel.findViewById(R.id.ch_wl));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopsAtTheEndWhileAPageLoadsStartNoOtherLoad() throws Exception {
        // Movies, series and variety, each with a last page of two, one and one.
        int[][] lists = {{R.id.ch_dy, 4, 6}, {R.id.ch_ds, 4, 5}, {R.id.ch_zy, 4, 5}};
        for (int[] c : lists) {
            Activity list = channel(c[0], c[1]);
            // The second stop comes while the first one's page is still loading; after a second,
            // the count must be the first page plus one last page (4 + 2 = 6, or 4 + 1 = 5), so
            // only one load ran.
            stop(list);
            stop(list);
            Flow.until(() -> false, 1000);
            assertEquals(c[2], ((GridView) list.findViewById(R.id.yk_gridview)).getCount());
        }
        // A first page that failed: a stop on the empty grid loads nothing.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            for (int[] c : lists) {
                Activity list = open(c[0]);
                Flow.until(() -> false, 500);
                // With requests failing, the grid stays empty, and a stop on it must not start a
                // load.
                assertEquals(0, stop(list).getCount());
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static View search(Yk_sousuo screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.yk_sousuo_et)).setText(keyword);
        screen.onClick(null);
        View[] shown = {screen.findViewById(R.id.ss_grid), screen.findViewById(R.id.ss_no), screen.findViewById(R.id.ss_cx)};
        // Waits for the progress view to hide, then 300 ms more so that the final visibility of
        // the three result views has settled.
        Flow.until(() -> screen.findViewById(R.id.ss_dd).getVisibility() == View.GONE, 10000);
        Flow.until(() -> false, 300);
        // Returns the first visible of the grid, the none view and the error view, or null if none
        // of them is visible.
        for (View v : shown) if (v.getVisibility() == View.VISIBLE) return v;
        return null;
    }

    @Test
    public void searchShowsPublicHitsAnEmptyViewAndAnErrorView() throws Exception {
        Yk_sousuo screen = Robolectric.buildActivity(Yk_sousuo.class).setup().get();
        assertEquals(R.id.ss_grid, search(screen, "长").getId());
        // The hits for this keyword appear as four cells in the episode grid inside the result
        // view.
        assertEquals(4, ((GridView) screen.findViewById(R.id.yk_juji_gridview)).getCount());
        // The only hit is member-only, so it is left out.
        assertEquals(R.id.ss_no, search(screen, "会员").getId());
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            assertEquals(R.id.ss_cx, search(screen, "山城").getId());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static ActivityController<Yk_JianJie> opened(String id, String name) {
        // The detail reads the show from these statics, not from its intent, so they must be set
        // before it is built.
        AppConfig.currentUrl = "http://v.youku.com/show/" + id + ".html";
        JuJi.videoName = name;
        Intent intent = new Intent().putExtra("zhujiao", "片名：" + name).putExtra("imgUrl", "http://203.0.113.10/t/img/0.png");
        // visible() attaches the window so the fragments' views are laid out.
        return Robolectric.buildActivity(Yk_JianJie.class, intent).setup().visible();
    }

    private static Yk_JianJie detail(String id, String name) {
        return opened(id, name).get();
    }

    private static String intro(Yk_JianJie detail) throws Exception {
        // Fragment 1's root view is itself the intro TextView.
        TextView text = (TextView) detail.getSupportFragmentManager().getFragments().get(1).getView();
        Flow.until(() -> text.getText().length() > 0, 10000);
        return text.getText().toString();
    }

    @Test
    public void theDetailListsEpisodesAndIntroAndAnEpisodePlaysIntoTheHistory() throws Exception {
        Yk_JianJie detail = detail("s1", "山城往事");
        GridView episodes = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.yk_juji_gridview);
        assertTrue(Flow.until(() -> episodes.getCount() == 3, 10000));
        assertEquals("山城里三个家庭的三十年。", intro(detail));

        // Tapping position 1 plays episode 2; the play intent carries a one-element url array for
        // it.
        episodes.performItemClick(null, 1, 1);
        Intent play = Flow.nextStarted(10000);
        assertArrayEquals(new String[]{"http://v.youku.com/media/s1_2.mp4"}, play.getStringArrayExtra("进入网址"));
        VedioView player = Robolectric.buildActivity(VedioView.class, play).setup().get();
        assertEquals("山城往事 第2集", ((TextView) player.findViewById(R.id.vedio_title)).getText().toString());
        // The collect button saves the title under VedioView.COLLECTION, which read returns as a
        // JSON array.
        player.findViewById(R.id.vedio_sc).performClick();
        assertEquals("山城往事 第2集", VedioView.read(player, VedioView.COLLECTION).getJSONObject(0).getString("name"));

        collection_play history = Robolectric.buildActivity(collection_play.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("山城往事 第2集", rows.getAdapter().getItem(0));
        // A history row replays its saved url.
        rows.performItemClick(null, 0, 0);
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals("http://v.youku.com/media/s1_2.mp4", again.getStringArrayExtra("进入网址")[0]);
    }

    @Test
    public void anEpisodeThatComesAfterTheDetailIsLeftPlaysNothing() throws Exception {
        ActivityController<Yk_JianJie> left = opened("s1", "山城往事");
        GridView episodes = left.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.yk_juji_gridview);
        assertTrue(Flow.until(() -> episodes.getCount() == 3, 10000));
        // The episode tap is still resolving when the detail is destroyed, and no play activity
        // may start within a second.
        episodes.performItemClick(null, 0, 0);
        left.pause().stop().destroy();
        assertNull(Flow.nextStarted(1000));
    }

    @Test
    public void aShowWithoutIntroSaysNone() throws Exception {
        // A show with no intro must display the placeholder text.
        assertEquals("无", intro(detail("m2", "海上灯塔")));
    }
}
