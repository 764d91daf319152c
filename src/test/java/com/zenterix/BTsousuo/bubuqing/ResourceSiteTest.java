/*
 * Robolectric tests for the resource site's home tabs, category grids, search screen and title
 * detail screen, run against StandInServer with a handler registered for each of the site's two
 * hosts. They check grid counts, the url and img extras of started intents, clipboard text,
 * dialogs and toasts. The helpers find pager pages by tag, wait for background loads with
 * Flow.until, and tap grid cells and return the next started intent. Some tests replace a host's
 * handler to hold back or fail its responses, so wholeSite runs after every test and puts both
 * normal handlers back. Detail tests also read the detail activity's static episodeLinks and
 * notice, which outlive any one screen.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenterix.BTsousuo.Bubuqing_FragmentActivity;
import com.zenterix.BTsousuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import host.Flow;
import server.BubulaiSite;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceSiteTest {
    /**
     * Prefix of every url extra that start builds and of the urls the tests expect in started
     * intents.
     */
    private static final String SITE = "http://m.bubulai.com/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registering a handler for a host replaces whatever a test left there, so a slow or failing
     * handler from one test never reaches the next.
     */
    @After
    public void wholeSite() throws Exception {
        StandInServer.site("m.bubulai.com", new BubulaiSite("m.bubulai.com"));
        StandInServer.site("www.bubulai.com", new BubulaiSite("www.bubulai.com"));
    }

    /**
     * FragmentPagerAdapter tags the fragment it makes for a position as "android:switcher:<pager
     * id>:<position>", so this is null until that page has been built.
     */
    private static Fragment page(FragmentActivity screen, int page) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + page);
    }

    /**
     * page(...) must already be built or getView() is called on null, which is why detail waits
     * for page 1 and some tests wait for page 2.
     */
    private static AdapterView<?> grid(FragmentActivity screen, int page, int id) {
        return (AdapterView<?>) page(screen, page).getView().findViewById(id);
    }

    /**
     * The result of the wait is not checked, so after a timeout the count is read from whatever
     * adapter is there.
     */
    private static int count(AdapterView<?> grid) throws InterruptedException {
        Flow.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000);
        return grid.getAdapter().getCount();
    }

    /**
     * The position doubles as the item id, and the view is null, so the screen's click handler
     * must work from the position alone.
     */
    private static Intent tap(AdapterView<?> grid, int position) throws InterruptedException {
        grid.performItemClick(null, position, position);
        return Flow.nextStarted(3000);
    }

    /**
     * The server must be running before the activity is built, because setup() runs create through
     * resume and the first load starts there.
     */
    private <T extends android.app.Activity> T start(Class<T> screen, String path) throws Exception {
        StandInServer.start();
        Intent intent = new Intent(app, screen).putExtra("url", SITE + path).putExtra("img", "");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private BuBuQing_JianJie_FragmentActivity detail(String path) throws Exception {
        BuBuQing_JianJie_FragmentActivity screen = start(BuBuQing_JianJie_FragmentActivity.class, path);
        // Page 1 is the later of the two grid pages, so once it exists, grid(screen, 0, …) and
        // grid(screen, 1, …) can both be read.
        Flow.until(() -> page(screen, 1) != null, 5000);
        return screen;
    }

    private String clip() {
        // Throws if nothing has been copied, so a missing copy shows up as a failure here.
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void homeGridsFillRefreshAndOpenTheDetail() throws Exception {
        Bubuqing_FragmentActivity tab = start(Bubuqing_FragmentActivity.class, "");
        for (int round = 0; round < 2; round++) {
            // The second round fires the swipe layout's private refresh listener directly, as a
            // pull-down would; getting the same counts again shows that a refresh replaces the
            // rows instead of adding to them.
            if (round == 1) ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(tab.findViewById(R.id.swipe_container), "mListener").onRefresh();
            // The anime grid reaching two rows is the sign that the home page has been parsed.
            Flow.until(() -> grid(tab, 0, R.id.home_dm).getAdapter().getCount() == 2, 5000);
            String sizes = "";
            for (int id : new int[]{R.id.home_tv, R.id.home_dy, R.id.home_dsj, R.id.home_zy, R.id.home_dm}) {
                // The counts are appended as digits in the order tv, dy, dsj, zy, dm, so "63322"
                // means 6, 3, 3, 2 and 2 rows.
                sizes += grid(tab, 0, id).getAdapter().getCount();
            }
            assertEquals("63322", sizes);
        }
        // Cell 1 of the movies grid is the second movie, and its intent carries that movie's
        // detail url and image.
        Intent open = tap(grid(tab, 0, R.id.home_dy), 1);
        assertEquals(SITE + "dy/5.html " + SITE + "img/5.png", open.getStringExtra("url") + " " + open.getStringExtra("img"));
    }

    @Test
    public void eachCategoryListsItsKindAndOpensTheDetail() throws Exception {
        Bubuqing_FragmentActivity tab = start(Bubuqing_FragmentActivity.class, "");
        // Buttons bt3, bt4, bt5 and bt2 show pager pages 1 to 4 in turn; i < 2 ? 3 : 2 expects 3,
        // 3, 2 and 2 rows, matching the first urls listed below.
        int[] buttons = {R.id.bubuqing_bt3, R.id.bubuqing_bt4, R.id.bubuqing_bt5, R.id.bubuqing_bt2};
        String[] first = {"dy/1.html", "ds/2.html", "zy/3.html", "dm/4.html"};
        for (int i = 0; i < 4; i++) {
            tab.onClick(tab.findViewById(buttons[i]));
            assertEquals(i < 2 ? 3 : 2, count(grid(tab, i + 1, R.id.bubuqing_grid)));
            assertEquals(SITE + first[i], tap(grid(tab, i + 1, R.id.bubuqing_grid), 0).getStringExtra("url"));
        }
        tab.onClick(tab.findViewById(R.id.bubuqing_ss));
        assertEquals(bubuqing_sousuo.class.getName(), Flow.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void searchFindsByKeywordAndShowsNoneForAMiss() throws Exception {
        bubuqing_sousuo search = start(bubuqing_sousuo.class, "");
        AdapterView<?> results = search.findViewById(R.id.bubuqing_grid);
        ((EditText) search.findViewById(R.id.bubuqing_sousuo_et)).setText("雨后");
        // The click handler is called with a null view, so it must not depend on its argument.
        search.onClick(null);
        assertEquals(1, count(results));
        assertEquals(SITE + "ds/10.html", tap(results, 0).getStringExtra("url"));
        ((EditText) search.findViewById(R.id.bubuqing_sousuo_et)).setText("没有这部");
        search.onClick(null);
        // A miss must show the none view and also empty the adapter, so the earlier single hit
        // does not stay on screen.
        assertTrue(Flow.until(() -> search.findViewById(R.id.bubuqing_none).isShown() && results.getAdapter().isEmpty(), 5000));
    }

    @Test
    public void detailShowsTitleEpisodesThunderLinksAndNotice() throws Exception {
        BuBuQing_JianJie_FragmentActivity screen = detail("dy/1.html");
        assertEquals("星河彼岸", ((TextView) screen.findViewById(R.id.bubuqing_jianjie_title)).getText().toString());
        // Grid page 0 lists the cloud-link episodes and grid page 1 lists the thunder links; this
        // title has one cloud entry and at least two thunder entries.
        assertEquals(1, grid(screen, 0, R.id.yk_juji_gridview).getAdapter().getCount());
        assertEquals("星河彼岸 720P", ((Episode) grid(screen, 1, R.id.yk_juji_gridview).getAdapter().getItem(1)).title);
        screen.onClick(screen.findViewById(R.id.bubuqing_jianjie_jieshao));
        // The notice page is built only after the intro button switches to it, so it is waited for
        // before it is read.
        Flow.until(() -> page(screen, 2) != null, 2000);
        assertEquals("本片为高清版。 网盘密码点击即复制。 如链接失效请留言。",
                ((TextView) ((ViewGroup) page(screen, 2).getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void anEpisodesCloudLinksOpenInTheDialogAndARowCopiesThePassword() throws Exception {
        AdapterView<?> episodes = grid(detail("ds/6.html"), 0, R.id.yk_juji_gridview);
        // Tapping episode 2 fetches its cloud links into a dialog; tapping row 1 there must copy
        // that row's password and open its url with ACTION_VIEW.
        assertEquals(8, episodes.getAdapter().getCount());
        episodes.performItemClick(null, 2, 2);
        Flow.until(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AdapterView<?> links = ShadowDialog.getLatestDialog().findViewById(R.id.bubuqing_yunpang_dialog_listview);
        assertEquals(2, links.getAdapter().getCount());
        BuBuQing_JuJi.CloudLink link = (BuBuQing_JuJi.CloudLink) links.getAdapter().getItem(1);
        links.performItemClick(null, 1, 1);
        assertEquals(link.password, clip());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + link.url, open.getAction() + " " + open.getDataString());
    }

    @Test
    public void aThunderLinkIsCopiedAndOpensOnlyWhereAnAppHandlesIt() throws Exception {
        AdapterView<?> thunder = grid(detail("ds/6.html"), 1, R.id.yk_juji_gridview);
        String url = ((Episode) thunder.getAdapter().getItem(0)).url;
        // With checkActivities on, the shadow application starts only intents that resolve, so the
        // first tap finds no handler: the link is copied and the not-installed toast is shown.
        shadowOf(app).checkActivities(true);
        thunder.performItemClick(null, 0, 0);
        assertEquals(url + " 你还没有安装迅雷", clip() + " " + ShadowToast.getTextOfLatestToast());
        // Once a ResolveInfo is registered for ACTION_VIEW on this exact url, the same tap shows
        // the success toast and starts the view.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        thunder.performItemClick(null, 0, 0);
        assertEquals("复制迅雷地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewDetailCarriesNoListsNorNoticeFromTheTitleBefore() throws Exception {
        detail("dy/1.html").finish();
        // A title left before its pager is built: its loader has filled the lists.
        BuBuQing_JianJie_FragmentActivity leftEarly = Robolectric.buildActivity(BuBuQing_JianJie_FragmentActivity.class,
                new Intent().putExtra("url", SITE + "ds/6.html").putExtra("img", "")).create().get();
        // The second screen is only created, so its pager is never built; the loop polls up to 250
        // × 20 ms until its loader has put 8 entries into the static episodeLinks, then waits 200
        // ms more.
        for (int i = 0; i < 250 && BuBuQing_JianJie_FragmentActivity.episodeLinks.size() < 8; i++) Thread.sleep(20);
        Thread.sleep(200);
        // Drops whatever the loader posted to the unbuilt screen's handler, so only the state it
        // left in the statics carries over to the next detail.
        leftEarly.handler.removeCallbacksAndMessages(null);
        BuBuQing_JianJie_FragmentActivity screen = detail("dy/7.html");
        // The next title must start with an empty notice and no episode adapters, even though the
        // statics were filled by the earlier title.
        assertEquals("", BuBuQing_JianJie_FragmentActivity.notice);
        assertNull(grid(screen, 0, R.id.yk_juji_gridview).getAdapter());
        assertNull(grid(screen, 1, R.id.yk_juji_gridview).getAdapter());
    }

    private static ActivityController<BuBuQing_JianJie_FragmentActivity> title(String path) {
        // Unlike detail, this does not start the server or wait for the pager.
        return Robolectric.buildActivity(BuBuQing_JianJie_FragmentActivity.class, new Intent().putExtra("url", SITE + path).putExtra("img", "")).setup();
    }

    @Test
    public void aDetailLeftWhileItLoadsLeavesTheNextOneAloneAndDoesNotCrash() throws Exception {
        StandInServer.start();
        CountDownLatch late = new CountDownLatch(1);
        BubulaiSite site = new BubulaiSite("m.bubulai.com");
        // Each request to the mobile host is held until the latch is released and is then served
        // by the normal site handler, so the first title's response arrives only after the second
        // title has opened.
        StandInServer.site("m.bubulai.com", exchange -> {
            try {
                late.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            site.handle(exchange);
        });
        // Its page comes with the next title's, once that is open.
        ActivityController<BuBuQing_JianJie_FragmentActivity> left = title("dm/4.html");
        left.get().finish();
        left.pause().stop().destroy();
        BuBuQing_JianJie_FragmentActivity screen = title("dy/7.html").get();
        // Releases the held requests of both titles at once.
        late.countDown();
        // Polls up to 50 × 20 ms for the late title's four episode links to reach the static list,
        // then gives any posted UI work 200 ms.
        for (int i = 0; i < 50 && BuBuQing_JianJie_FragmentActivity.episodeLinks.size() < 4; i++) Thread.sleep(20);
        Thread.sleep(200);
        Flow.until(() -> page(screen, 1) != null, 5000);
        // The late response must not fill the grids or notice of the screen that is now open.
        assertNull(grid(screen, 0, R.id.yk_juji_gridview).getAdapter());
        assertNull(grid(screen, 1, R.id.yk_juji_gridview).getAdapter());
        assertEquals("", BuBuQing_JianJie_FragmentActivity.notice);
        // An episode's cloud links come after its screen is gone.
        ActivityController<BuBuQing_JianJie_FragmentActivity> gone = title("ds/6.html");
        Flow.until(() -> page(gone.get(), 0) != null, 5000);
        // This tap fetches the episode's cloud links; the screen is destroyed before they arrive.
        grid(gone.get(), 0, R.id.yk_juji_gridview).performItemClick(null, 0, 0);
        gone.pause().stop().destroy();
        // The condition never holds, so this is a plain one-second wait; the test passes if the
        // late links arrive without a crash.
        Flow.until(() -> false, 1000);
    }

    @Test
    public void failedPagesShowTheirToasts() throws Exception {
        // An unknown title path fails to load and must show the retry toast.
        assertTrue(shows("加载失败,可返回重试", () -> start(BuBuQing_JianJie_FragmentActivity.class, "dy/99.html")));
        BuBuQing_JianJie_FragmentActivity screen = detail("zy/8.html");
        // Cloud links are fetched from the www host, so a 500 from it must show the cloud-link
        // failure toast when an episode is tapped.
        StandInServer.site("www.bubulai.com", exchange -> StandInServer.send(exchange, 500, "text/html", "busy"));
        assertTrue(shows("网盘地址加载失败", () -> grid(screen, 0, R.id.yk_juji_gridview).performItemClick(null, 0, 0)));
        // A home page without its 综艺 heading (the featured section fills, the movies fail), no categories.
        String item = "<a href=\"dy/1.html\"><span><img src=\"x.png\" alt=\"t\"><em>HD</em>";
        String home = "<h2>最新推荐</h2>" + item + "<h2>电视剧</h2>" + item + "<h2>电影</h2>" + item + "<h2>动漫</h2>" + item + "</ul>";
        // Only the root path gets the home page; every other request, including the category
        // pages, gets a 404.
        StandInServer.site("m.bubulai.com", exchange -> StandInServer.send(exchange,
                exchange.getRequestURI().getPath().equals("/") ? 200 : 404, "text/html", home));
        Bubuqing_FragmentActivity tab = Robolectric.buildActivity(Bubuqing_FragmentActivity.class).setup().get();
        assertTrue(shows("加载失败,下拉可刷新", () -> tab));
        // One row under the TV heading and none under movies, as the comment above describes.
        assertEquals(1, grid(tab, 0, R.id.home_tv).getAdapter().getCount());
        assertEquals(0, grid(tab, 0, R.id.home_dy).getAdapter().getCount());
        // The 404 category loads must show the network toast.
        assertTrue(ShadowToast.showedToast("加载失败,请检查网络"));
    }

    /**
     * showedToast matches any toast shown so far in the test, not only the latest one, so the
     * step's toast is found even if another toast follows it.
     */
    private static boolean shows(String toast, Callable<?> step) throws Exception {
        step.call();
        return Flow.until(() -> ShadowToast.showedToast(toast), 5000);
    }
}
