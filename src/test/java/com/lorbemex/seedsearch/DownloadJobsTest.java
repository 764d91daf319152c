/*
 * Robolectric tests that drive downloads end to end. DownloadViewModel adds a task,
 * DownloadService runs it through MagnetJni, the file lands in the app's Downloads directory, a
 * DownloadInfo row is stored, and DownloadActivity shows the task in one of its two tabs. Before
 * each test a new account signs in, stored rows are cleared on the database executor and the
 * service is started; after each test the view models are cleared and any opened activity is torn
 * down. Work spans the database executor, the main looper and the engine, so tests poll with
 * await, which lets queued database work run and advances the looper between checks.
 */
package com.lorbemex.seedsearch;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.seedsearch.database.AppDatabase;
import com.lorbemex.seedsearch.database.DataRepository;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.lorbemex.seedsearch.service.DownloadService;
import com.lorbemex.seedsearch.service.TimeoutService;
import com.lorbemex.seedsearch.ui.activitys.DownloadActivity;
import com.lorbemex.seedsearch.ui.activitys.MainActivity;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;
import com.lorbemex.seedsearch.utils.ServiceUtils;
import com.obleren.magnet.jni.MagnetJni;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.utils.CacheUtils;

import host.Flow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads with the engine stand-in, started as MainActivity starts it. Every test that reaches
 * the engine keeps the default sandbox: the library loads into one sandbox per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Common prefix of the test links; magnet() appends a number so each test's link differs, and
     * the engine test filters callback reports by it.
     */
    private static final String HASH = "magnet:?xt=urn:btih:c9e15763f722f23e98a29decdfae341b98d5305";
    private static final int MB = 1024 * 1024;

    /**
     * Static, so it keeps counting across the tests that share a sandbox; pre-incremented in
     * startEngine, so each test signs in as a different account.
     */
    private static long users = 13940000000L;
    /**
     * Owned by the test so that close() clears every view model viewModel() created.
     */
    private final ViewModelStore store = new ViewModelStore();
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataRepository repository = BasicApp.getIntance().getDataRepository();
    /**
     * Null until page() first builds the activity, so close() only tears down a screen a test
     * opened.
     */
    private ActivityController<DownloadActivity> pages;

    @Before
    public void startEngine() throws Exception {
        Flow.signIn(String.valueOf(++users), "123456");
        // Queued, not awaited: the first drainDb or await lets it run before the test reads rows.
        AppExecutors.runDbIO(() -> repository.getAppDatabase().appInfoDao().deleteAll());
        app.startService(new Intent(app, DownloadService.class));
        // Runs what the service start posted to the main looper before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void close() {
        store.clear();
        if (pages != null) pages.pause().stop().destroy();
    }

    /**
     * Only spaces are encoded; for example magnet(1, "Big Buck.mkv", MB) gives HASH +
     * "1&dn=Big%20Buck.mkv&xl=1048576".
     */
    private static String magnet(int n, String name, long size) {
        return HASH + n + "&dn=" + name.replace(" ", "%20") + "&xl=" + size;
    }

    /** A view model like the details screen's or the main screen's. */
    private DownloadViewModel viewModel() {
        // Repeated calls in one test return the same instance, because the provider keys it by
        // class in the shared store.
        return new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(DownloadViewModel.class);
    }

    /**
     * Builds DownloadActivity once per test; position 0 is the downloading tab and 1 the finished
     * tab, as the first two tests check.
     */
    private RecyclerView page(int position) {
        if (pages == null) {
            pages = Robolectric.buildActivity(DownloadActivity.class).setup();
        }
        return pages.get().getSupportFragmentManager().getFragments().get(position).requireView().findViewById(R.id.recycler_view);
    }

    /**
     * Reads a TextView in a laid-out row, so callers wait for the child count before calling it.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Queues a no-op behind earlier database tasks and waits up to 5 seconds for it to run,
     * failing the test on timeout.
     */
    private static void drainDb() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AppExecutors.runDbIO(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    /**
     * Checks done before each round; while it is false, it sleeps 20 ms, drains the database and
     * advances the looper 50 ms so posted updates reach the lists, failing after 20 seconds.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            drainDb();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private File file(String name) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /**
     * Filled on the database executor; drainDb makes sure the read has run before the list is
     * returned.
     */
    private List<DownloadInfo> rows() throws Exception {
        List<DownloadInfo> rows = new ArrayList<>();
        AppExecutors.runDbIO(() -> rows.addAll(repository.findAllDownloadInfos()));
        drainDb();
        return rows;
    }

    @Test
    public void queuedMagnetIsWrittenAndMovesToTheFinishedTab() throws Exception {
        RecyclerView downloaded = page(1);
        assertEquals("下载完成", pages.get().viewBinding.tablayout.getTabAt(1).getText());
        viewModel().addDownlaodInfo("Big Buck", magnet(1, "Big Buck.mkv", MB));
        // A row in the finished tab means the engine wrote the whole file.
        await("the finished tab", () -> downloaded.getChildCount() == 1);
        assertEquals("Big Buck", text(downloaded, 0, R.id.tv_name));
        assertEquals(0, page(0).getChildCount());
        // The file length equals the size carried by the link's xl parameter, here 1 MB.
        assertEquals(MB, file("Big Buck.mkv").length());
        assertEquals(100f, rows().get(0).getPercentage(), 0f);
    }

    @Test
    public void downloadingTabShowsProgressAndPausesAndResumes() throws Exception {
        RecyclerView downloading = page(0);
        String url = magnet(2, "Sintel", 64 * MB);
        viewModel().addDownlaodInfo("Sintel", url);
        await("progress", () -> downloading.getChildCount() == 1
                && text(downloading, 0, R.id.tv_download_state).equals("正在下载..."));
        // Downloaded size over total, with the total allowed to read 63.x or 64.x MB for this 64
        // MB link.
        assertTrue(text(downloading, 0, R.id.tv_down_size).matches("[0-9.]+ [KM]B/6[34]\\.[0-9] MB"));
        assertTrue(text(downloading, 0, R.id.tv_down_speed).matches("[0-9.]+ [KMG]?B/s"));
        assertTrue(text(downloading, 0, R.id.tv_download_schedule).matches("[0-9]+\\.[0-9]{2}%"));

        // The same button pauses here and resumes below.
        downloading.getChildAt(0).findViewById(R.id.iv_start_task).performClick();
        await("paused", () -> text(downloading, 0, R.id.tv_download_state).equals("已暂停"));
        long length = file("Sintel").length();
        // A file that doesn't grow for 600 ms shows the engine stopped writing while paused.
        Thread.sleep(600);
        assertEquals(length, file("Sintel").length());

        downloading.getChildAt(0).findViewById(R.id.iv_start_task).performClick();
        await("resumed", () -> file("Sintel").length() > length
                && text(downloading, 0, R.id.tv_download_state).equals("正在下载..."));
        // Takes the task out of the engine before the test ends, since the library stays loaded in
        // the sandbox for later tests.
        MagnetJni.remove(url, true);
    }

    @Test
    public void deleteAsksWhetherTheFileGoesToo() throws Exception {
        RecyclerView downloading = page(0);
        viewModel().addDownlaodInfo("Tears", magnet(3, "Tears", 64 * MB));
        viewModel().addDownlaodInfo("Elephants", magnet(4, "Elephants", 64 * MB));
        // Waits until Elephants has bytes on disk, so keeping or removing its file can be told
        // apart.
        await("two tasks", () -> downloading.getChildCount() == 2 && file("Elephants").length() > 0);
        // Positive first, on Tears in row 0, then negative on Elephants; the checks after the loop
        // show only the positive answer removes the file, and both remove the row.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Expected count taken before the click, since the list shrinks after it.
            int left = downloading.getChildCount() - 1;
            downloading.getChildAt(0).findViewById(R.id.iv_dele_task).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            await("deleted", () -> downloading.getChildCount() == left);
        }
        assertFalse(file("Tears").exists());
        assertTrue(file("Elephants").exists());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void unfinishedDownloadContinuesAfterARestartOfTheApp() throws Exception {
        // Half the file, filled with 0x7f, plus a row at 50%, as an interrupted run would leave
        // them.
        byte[] part = new byte[MB / 2];
        Arrays.fill(part, (byte) 0x7f);
        Files.write(file("Cosmos").toPath(), part);
        DownloadInfo saved = new DownloadInfo();
        saved.setName("Cosmos");
        saved.setUrl(magnet(5, "Cosmos", MB));
        saved.setPercentage(50);
        AppExecutors.runDbIO(() -> repository.addDownloadInfo(saved));

        // Starting MainActivity is enough to pick up the unfinished row and continue it.
        Robolectric.buildActivity(MainActivity.class).setup();
        await("finished", () -> rows().get(0).getPercentage() == 100);
        byte[] data = Files.readAllBytes(file("Cosmos").toPath());
        assertEquals(MB, data.length);
        // The first byte still holds 0x7f, so the saved part was kept rather than rewritten from
        // the start.
        assertEquals(0x7f, data[0]);
    }

    @Test
    public void engineRefusesUnsupportedUrls() throws Exception {
        List<String> reports = new ArrayList<>();
        String noSize = HASH + "6";
        // Records only reports for this test's links, so reports from other tasks don't disturb
        // the equality check below.
        MagnetJni.setJniCallback((id, code, msg) -> {
            if (id.startsWith(HASH)) reports.add(code + " " + id);
        });
        try {
            // A link with a number, a name and a size passes; an http URL, a link with neither
            // name nor size, and one with only a size are refused.
            assertTrue(MagnetJni.isUrlSupport(magnet(6, "A", 5000)));
            for (String bad : new String[]{"http://example.org/a.torrent", noSize, HASH + "&xl=9"}) {
                assertFalse(bad, MagnetJni.isUrlSupport(bad));
            }
            // Downloading a refused link produces exactly one report, with the code and link
            // checked below.
            MagnetJni.downloadMagnet(noSize, noSize);
            assertEquals(Arrays.asList("6 " + noSize), reports);
        } finally {
            // Restores the view model's handler so later tests get engine reports as the app does.
            MagnetJni.setJniCallback(DownloadViewModel::onEngineReport);
        }
    }

    /**
     * Stores a row at 10% with the given type and speed, then starts TimeoutService watching its
     * url; the row id is set on the database executor.
     */
    private DownloadInfo watch(String name, int type, String speed) {
        DownloadInfo info = new DownloadInfo();
        info.setName(name);
        info.setUrl(magnet(7, name, MB));
        info.setType(type);
        info.setSpeed(speed);
        info.setPercentage(10);
        AppExecutors.runDbIO(() -> info.setId((int) repository.addDownloadInfo(info)));
        Bundle bundle = new Bundle();
        bundle.putString("url", info.getUrl());
        ServiceUtils.startService(TimeoutService.class, bundle);
        return info;
    }

    @Test
    public void onlyAStalledRunningTaskTimesOut() throws Exception {
        watch("Stalled", 1, null);
        watch("Paused", 0, "0");
        DownloadInfo advancing = watch("Advancing", 2, "1000");
        shadowOf(getMainLooper()).idle();
        drainDb();
        // The Advancing row moves from 10% to 20% before the timeout elapses.
        advancing.setPercentage(20);
        AppExecutors.runDbIO(() -> repository.updataDownloadInfo(advancing));

        // Advances the main looper by the service's timeout so its checks run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TimeoutService.TIMEOUT_MS));
        drainDb();
        shadowOf(getMainLooper()).idle();
        // One toast only: the Stalled row fails, and the Paused and Advancing rows raise none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Stalled 下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsGoToTheDatabaseThatResetNameOpens() throws Exception {
        drainDb(); // the clean-up that startEngine queued runs on the database it found
        // After the rename, getInstance returns the database under the new name; the finally block
        // restores "btdownload" so later tests use the usual database.
        AppDatabase.getInstance(app).resetName(BasicApp.getIntance(), "renamed");
        try {
            DownloadInfo info = new DownloadInfo();
            info.setName("Renamed");
            AppExecutors.runDbIO(() -> repository.addDownloadInfo(info));
            List<DownloadInfo> rows = new ArrayList<>();
            // Read through a fresh getInstance call to show the repository wrote to the renamed
            // database.
            AppExecutors.runDbIO(() -> rows.addAll(AppDatabase.getInstance(app).appInfoDao().findAll()));
            drainDb();
            assertEquals("Renamed", rows.get(0).getName());
        } finally {
            AppDatabase.getInstance(app).resetName(BasicApp.getIntance(), "btdownload");
        }
    }

    @Test
    public void downloadScreenClosesWithoutLogin() {
        CacheUtils.clearLogin();
        // With the login cleared, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(DownloadActivity.class).setup().get().isFinishing());
    }
}
