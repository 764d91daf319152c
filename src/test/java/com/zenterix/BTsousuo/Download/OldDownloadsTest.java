/*
 * Robolectric tests of the download screen, with a server and Bmob started before each test. Rows
 * are added through DownloadDate or from an episode grid, and the running and finished tabs are
 * read as ListViews. The downloader posts delayed callbacks, so the tests wait with a helper that
 * advances the main looper alongside real time. Row state comes from getZt: 0 shows as queued, 1
 * is running, 2 paused, and both rows in the delete test settle at 3. A finished file is named
 * after its row plus .tx, and a row's temp file is the same name plus .tx.temp.
 */
package com.zenterix.BTsousuo.Download;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zenterix.BTsousuo.Download.ui.Download_FragmentActivity;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.play.VedioView;
import com.zenterix.BTsousuo.yunbo.CloudPlayTest;
import com.zenterix.BTsousuo.yunbo.Yun_JianJie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.Bmob;
import host.Flow;
import server.StandInServer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldDownloadsTest {
    /**
     * Finished files and temp files are all looked up in this folder.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory() + "/TxTvDownload/");

    @Before
    public void backEnd() throws Exception {
        StandInServer.start();
        Bmob.initialize(RuntimeEnvironment.getApplication(), "key");
    }

    /** Lets the main looper's clock run with real time (the downloader posts its callbacks delayed) until done holds. */
    private static boolean until(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // done is checked before the deadline, so a condition met late still returns true; each
        // round advances the looper clock 20 ms and sleeps 20 ms, and until(() -> false, n) serves
        // as a plain wait of about n milliseconds.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return true;
    }

    private static void press(int button) {
        // Clicks a button of the latest alert dialog, then idles so that the work its handler
        // posted runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void deleteRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // In these dialogs the negative button confirms, both for adding a download and for
        // deleting a row.
        press(AlertDialog.BUTTON_NEGATIVE);
    }

    private static ListView tab(Download_FragmentActivity screen, int index) {
        // Fragments are read by index: 0 is the running tab and 1 the finished tab, as the tests
        // below use them.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(index);
        return (ListView) page.getView().findViewById(R.id.downloading_listView);
    }

    @Test
    public void anEpisodeDownloadsAndItsFilePlaysFromTheFinishedTab() throws Exception {
        Yun_JianJie.bt_id = "8e4a3f5b0c";
        Yun_JianJie detail = CloudPlayTest.detail(Robolectric.buildActivity(Yun_JianJie.class));
        // Tapping the first episode and confirming with the negative button adds it to the
        // downloads.
        CloudPlayTest.tap((android.widget.GridView) detail.getSupportFragmentManager().getFragments().get(0).getView(), 0);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("已加入下载", ShadowToast.getTextOfLatestToast());
        File done = new File(dir, "山城往事第1集.tx");
        assertTrue(until(done::exists, 20000));
        // The finished file must match the server's source file byte for byte; a further second of
        // looper time then passes before the download screen is opened.
        assertArrayEquals(server.YunSite.file("ds2-1.mp4"), Files.readAllBytes(done.toPath()));
        until(() -> false, 1000);

        detail.findViewById(R.id.mai_download).performClick();
        Download_FragmentActivity screen = Robolectric.buildActivity(Download_FragmentActivity.class, Flow.nextStarted(1000)).setup().get();
        ListView finished = tab(screen, 1);
        // The finished tab lists file names, and a tap plays the file by its full path, titled
        // with its name without .tx.
        assertEquals("山城往事第1集.tx", finished.getItemAtPosition(0));
        finished.performItemClick(null, 0, 0);
        Intent play = Flow.nextStarted(1000);
        assertEquals(VedioView.class.getName(), play.getComponent().getClassName());
        assertArrayEquals(new String[]{done.getPath()}, play.getStringArrayExtra("进入网址"));
        assertEquals("山城往事第1集", play.getStringExtra("name"));

        // Deleting the finished row removes the file itself as well as the row.
        deleteRow(finished, 0);
        assertFalse(done.exists());
        assertEquals(0, finished.getCount());
    }

    private static int state(ListView list, int row) {
        return ((DownloadInfo) list.getItemAtPosition(row)).getZt();
    }

    @Test
    public void aTapPausesARunningRowAndASecondTapResumesIt() throws Exception {
        // The title 剧【HD】A gives the file 剧A.tx checked below, so the bracketed part is left out
        // of the file name.
        new com.zenterix.BTsousuo.Download.db.DownloadDate(RuntimeEnvironment.getApplication()).insertDownload("剧【HD】A", "http://yun.stand-in/v/pa.mp4", "c");
        ListView running = tab(Robolectric.buildActivity(Download_FragmentActivity.class).setup().get(), 0);
        assertTrue(until(() -> state(running, 0) == 1, 10000));
        running.performItemClick(null, 0, 0);
        assertTrue("paused", until(() -> state(running, 0) == 2, 10000));
        // The progress read once paused must not move during the following second.
        long at = ((DownloadInfo) running.getItemAtPosition(0)).getJd();
        until(() -> false, 1000);
        assertEquals(at, ((DownloadInfo) running.getItemAtPosition(0)).getJd());
        running.performItemClick(null, 0, 0);
        assertTrue("resumed", until(() -> state(running, 0) == 1, 10000));
        // Once resumed, the download finishes, and the whole file matches the source.
        File done = new File(dir, "剧A.tx");
        assertTrue(until(done::exists, 20000));
        assertArrayEquals(server.YunSite.file("pa.mp4"), Files.readAllBytes(done.toPath()));
    }

    @Test
    public void pastThreeRunningAFourthDownloadWaitsInTheQueueUntilOneEnds() throws Exception {
        com.zenterix.BTsousuo.Download.db.DownloadDate rows = new com.zenterix.BTsousuo.Download.db.DownloadDate(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 4; i++) rows.insertDownload("Q" + i, "http://yun.stand-in/v/q" + i + ".mp4", "c");
        ListView running = tab(Robolectric.buildActivity(Download_FragmentActivity.class).setup().get(), 0);
        // Counts the rows in state 1, the running ones.
        java.util.function.IntSupplier runs = () -> {
            int n = 0;
            for (int i = 0; i < running.getCount(); i++) if (state(running, i) == 1) n++;
            return n;
        };
        assertTrue(until(() -> runs.getAsInt() == 3, 10000));
        // For two more seconds the count never goes past three.
        assertFalse(until(() -> runs.getAsInt() > 3, 2000));
        int queued = 0;
        while (state(running, queued) != 0) queued++;
        android.view.ViewGroup row = (android.view.ViewGroup) running.getAdapter().getView(queued, null, running);
        assertTrue(((android.widget.TextView) row.getChildAt(2)).getText().toString().endsWith("排队中"));
        // Rows leave the running tab as they finish: first a single row remains and it is running,
        // then none remain.
        assertTrue(until(() -> running.getCount() == 1 && runs.getAsInt() == 1, 20000));
        assertTrue(until(() -> running.getCount() == 0, 20000));
    }

    @Test
    public void aDeleteConfirmedAfterAnotherRowFinishedDropsTheChosenRowAndItsTempFile() throws Exception {
        com.zenterix.BTsousuo.Download.db.DownloadDate rows = new com.zenterix.BTsousuo.Download.db.DownloadDate(RuntimeEnvironment.getApplication());
        rows.insertDownload("D1", "http://yun.stand-in/none/d1", "c");
        rows.insertDownload("D2", "http://yun.stand-in/none/d2", "c");
        ListView running = tab(Robolectric.buildActivity(Download_FragmentActivity.class).setup().get(), 0);
        assertTrue(until(() -> state(running, 0) == 3 && state(running, 1) == 3, 10000));
        // D1's temp file is written by hand, so the delete has a file to remove.
        File temp = new File(dir, "D1.tx.temp");
        Files.write(temp.toPath(), new byte[]{1});
        // Row 1 is D1, whose temp file was just written; its dialog opens, and while it is open D2
        // is removed from the database and broadcast as finished, which moves D1 up to row 0.
        running.getOnItemLongClickListener().onItemLongClick(running, null, 1, 1);
        rows.deleteDownload("http://yun.stand-in/none/d2"); // as the service does when a download ends
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("TXAPP_ACTION_FINISHED1").putExtra("finished", (DownloadInfo) running.getItemAtPosition(0)));
        shadowOf(getMainLooper()).idle();
        // Confirming must still delete D1 and its temp file, leaving no rows in the list or in the
        // database.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, running.getCount());
        assertFalse(temp.exists());
        assertEquals("缓存文件删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.queryDownloads(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void aRefreshOfTheFinishedTabListsTheTxFilesNowThere() throws Exception {
        ListView finished = tab(Robolectric.buildActivity(Download_FragmentActivity.class).setup().get(), 1);
        assertEquals(0, finished.getCount());
        Files.write(new File(dir, "新片.tx").toPath(), new byte[]{1});
        // Of the two files, only the one ending in .tx, not .tx.temp, may be listed.
        Files.write(new File(dir, "半截.tx.temp").toPath(), new byte[]{1});
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) ((android.view.View) finished.getParent()).findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // setRefreshing does not call the listener, so the listener is read from
        // SwipeRefreshLayout's private mListener field and called directly; the refresh must also
        // turn the spinner off.
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, finished.getCount());
        assertEquals("新片.tx", finished.getItemAtPosition(0));
        assertFalse(swipe.isRefreshing());
    }
}
