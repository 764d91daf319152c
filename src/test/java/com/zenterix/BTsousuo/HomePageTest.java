/*
 * Robolectric tests of the home page against a server whose HomeSite switches make requests fail,
 * send the update package chunked, or report a newer version; reset puts the switches back after
 * each test. home builds and shows the page, then waits until the home_dy grid holds three items
 * or a dialog shows, and open taps a grid cell and returns the screen that the tap started. The
 * tests cover items opening their screens, the retry dialog after a failed config, the grids
 * emptying on refresh, and the update dialog's buttons and download.
 */
package com.zenterix.BTsousuo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.yk.Yk_JianJie;
import com.zenterix.BTsousuo.yunbo.Yun_JianJie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.Flow;
import server.HomeSite;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void reset() {
        // The switches are static, so without this reset they would carry into the next test.
        HomeSite.down = HomeSite.chunked = false;
        HomeSite.version = "1.0";
    }

    private static HomePage home() throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().visible().get();
        GridView dy = home.findViewById(R.id.home_dy);
        // The wait's result is not asserted here, because the failure and update tests expect a
        // dialog instead of a full grid.
        Flow.until(() -> dy.getCount() == 3 || ShadowDialog.getLatestDialog() != null, 10000);
        return home;
    }

    private static Intent open(HomePage home, int grid, int position) {
        GridView view = home.findViewById(grid);
        view.performItemClick(null, position, position);
        // Null when the tap started no screen.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheConfigGridsAndEachItemTypeOpensItsScreen() throws Exception {
        HomePage home = home();
        assertEquals(1, ((GridView) home.findViewById(R.id.home_dsj)).getCount());
        assertEquals(1, ((GridView) home.findViewById(R.id.home_zy)).getCount());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The search settings of the config reach the search screen.
        assertEquals(0, AppConfig.searchState);
        // The config's button names form a comma-separated list of nine.
        assertEquals(9, AppConfig.buttonNames.split(",").length);

        assertEquals(Yun_JianJie.class.getName(), open(home, R.id.home_dy, 0).getComponent().getClassName());
        // The first item of home_dy opens Yun_JianJie and stores its id in the static bt_id.
        assertEquals("5b1f0c2d7e", Yun_JianJie.bt_id);
        Intent detail = open(home, R.id.home_dy, 1);
        assertEquals(Yk_JianJie.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://v.youku.com/show/m1.html", AppConfig.currentUrl);
        // The cast names reach the detail screen joined by a blank line.
        assertEquals("张三\n\n李四", detail.getStringExtra("zhujiao"));
        // sourceType becomes 1 after an item of home_dy and 2 after an item of home_dsj.
        assertEquals(1, AppConfig.sourceType);
        open(home, R.id.home_dsj, 0);
        assertEquals(2, AppConfig.sourceType);
        Intent page = open(home, R.id.home_dy, 2);
        assertEquals(iqy.class.getName(), page.getComponent().getClassName());
        // The third item opens iqy and passes its page address as the url extra.
        assertEquals("http://www.iqiyi.com/a_1.html", page.getStringExtra("url"));
    }

    @Test
    public void aFailedConfigShowsTheDialogAndRetryLoadsIt() throws Exception {
        HomeSite.down = true;
        HomePage home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        HomeSite.down = false;
        // The server is back up before the retry, so the retry button fills the grid and closes
        // the dialog.
        dialog.findViewById(R.id.vip_dialog_bt2).performClick();
        GridView dy = home.findViewById(R.id.home_dy);
        assertTrue(Flow.until(() -> dy.getCount() == 3, 10000));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aRefreshEmptiesTheGridsUntilTheConfigAnswers() throws Exception {
        HomePage home = home();
        HomeSite.down = true;
        android.support.v4.widget.SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
        // Calling the listener runs the refresh, and the grids, checked at once before any answer,
        // must already be empty.
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(0, ((GridView) home.findViewById(R.id.home_dy)).getCount());
        assertEquals(0, ((GridView) home.findViewById(R.id.home_zy)).getCount());
    }

    @Test
    public void aFailedOrUnmeasuredUpdateDownloadClosesItsDialog() throws Exception {
        HomeSite.version = "1.1";
        // A newer version makes the home page offer the update, and storage is marked mounted for
        // the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home();
        Dialog update = ShadowDialog.getLatestDialog();
        HomeSite.down = true;
        // First the APK answers 404, then it comes chunked, with no length to check the file against.
        for (int i = 0; i < 2; i++) {
            update.findViewById(R.id.up_dialog_bt4).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(Flow.until(() -> !download.isShowing(), 10000));
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            HomeSite.down = false;
            HomeSite.chunked = true;
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndTheDownloadEndsInTheInstall() throws Exception {
        HomeSite.version = "1.1";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomePage home = home();
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.up_dialog_bt2).performClick();
        assertEquals("http://www.site.example", shadowOf(home).getNextStartedActivity().getDataString());
        // bt2 and bt3 each start a screen for an address, while bt4 below downloads the package
        // itself.
        update.findViewById(R.id.up_dialog_bt3).performClick();
        assertEquals("http://203.0.113.10/ykyun/app.apk", shadowOf(home).getNextStartedActivity().getDataString());

        update.findViewById(R.id.up_dialog_bt4).performClick();
        // The download ends by starting an install intent for the package type with a content URI.
        Intent install = Flow.nextStarted(10000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_seekBar);
        // The progress bar's maximum is the package length, 50 * 1024 = 51200 bytes, and the saved
        // file has exactly that length.
        assertEquals(50 * 1024, progress.getMax());
        assertEquals(50 * 1024, new File(Environment.getExternalStorageDirectory(), "103505813.apk").length());
    }
}
