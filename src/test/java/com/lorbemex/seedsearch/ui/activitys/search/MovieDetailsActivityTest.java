/*
 * Robolectric tests of the movie detail screen. Each test signs in through Flow, opens a movie
 * chosen by name from the find list the way a tap does, and waits until the screen shows either
 * its info text or the shield prompt. Helpers read the three link buttons, tap a link and return
 * the screen it started, or tap a link and return the toast that follows. The download gate test
 * runs its steps in a fixed order: the storage permission first, then the free uses, then the pay
 * screen, then the paid path.
 */
package com.lorbemex.seedsearch.ui.activitys.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.btmovieiter.MovieDetail;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.utils.Navigations;
import com.obleren.magnet.jni.MagnetJni;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.ui.setting.PayActivity;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.FreeTrialsUtils;

import host.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {

    /**
     * Incremented before each sign-in, so each test in one run of this class signs in under a
     * different number string, 13920000001 for the first.
     */
    private static long users = 13920000000L;

    @Before
    public void signIn() throws Exception {
        Flow.signIn(String.valueOf(++users), "123456");
    }

    /** Opens the movie from the find list, as a tap does, and waits for its detail. */
    private static MovieDetailsActivity open(String name) throws Exception {
        // Every movie whose name matches starts a details screen; with no match no screen is
        // started.
        for (Movie movie : MovieInterFactory.getMovieInter().getFindMovie()) {
            if (movie.getName().equals(name)) {
                Navigations.goActMovieDetails(movie);
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MovieDetailsActivity activity = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        // Either text in the expandable info view or a visible shield prompt ends the wait, so the
        // same helper serves movies whose detail loads and movies whose detail fails.
        assertTrue(Flow.until(() -> activity.viewBinding.expandTextView.length() > 0
                || activity.viewBinding.tvSheildPrompt.getVisibility() == View.VISIBLE, 10000));
        return activity;
    }

    private static String links(String name) throws Exception {
        MovieDetailsActivity activity = open(name);
        String shown = "";
        // Each visible link adds its text in brackets, in the order tvUrl1, tvUrl2, tvUrl3, and a
        // hidden one adds nothing: two visible links give "[first][second]", and none gives an
        // empty string.
        for (TextView link : new TextView[]{activity.viewBinding.tvUrl1, activity.viewBinding.tvUrl2, activity.viewBinding.tvUrl3}) {
            shown += link.getVisibility() == View.VISIBLE ? "[" + link.getText() + "]" : "";
        }
        return shown;
    }

    /** Taps the link; the screen it opens, if any. */
    private static Intent download(MovieDetailsActivity activity, TextView link) {
        // Idling the main looper runs the work the click posted before the shadow is asked for a
        // started screen, which is null when the tap opened none.
        link.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the link, which opens no screen; the toast that follows. */
    private static String queue(MovieDetailsActivity activity, TextView link) throws Exception {
        // The count is taken before the tap, so only a toast raised by this tap ends the wait, not
        // one left over from an earlier tap.
        int shown = ShadowToast.shownToastCount();
        assertNull(download(activity, link));
        assertTrue(Flow.until(() -> ShadowToast.shownToastCount() > shown, 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsOneButtonPerLinkUpToThree() throws Exception {
        // A movie with no links shows no button, and both of the last two cases show three
        // buttons.
        assertEquals("", links("星光小镇"));
        assertEquals("[寻星者 1080P]", links("寻星者"));
        assertEquals("[星夜归途 1080P][星夜归途 720P]", links("星夜归途"));
        assertEquals("[星河彼岸 1080P 高清][星河彼岸 720P][星河彼岸 480P]", links("星河彼岸"));
        assertEquals("[落星湖 4K][落星湖 1080P][落星湖 720P]", links("落星湖"));
    }

    @Test
    public void infoTextHasATitleLineOnlyBeforeADirectorAndBreaksAtBr() throws Exception {
        String info = open("星河彼岸").viewBinding.expandTextView.getText().toString();
        // 星河彼岸 has a director, so its text opens with a title line; 晨星 below starts straight at
        // its cast line, with no title line.
        assertTrue(info, info.startsWith("片名：星河彼岸\n导演：林远\n主演：陈默 / 苏晴\n"));
        assertTrue(info, info.endsWith("寻找失落的家园。\n他们在彼岸发现了新的文明。\n"));
        info = open("晨星").viewBinding.expandTextView.getText().toString();
        assertTrue(info, info.startsWith("主演：江岚\n"));
    }

    @Test
    public void aMovieWhoseDetailFailsShowsTheShieldPrompt() throws Exception {
        MovieDetailsActivity activity = open("孤星");
        // The movie stays set on the activity although its detail failed, and the detail container
        // is hidden while the prompt shows.
        assertEquals("孤星", activity.movie.getName());
        assertEquals(View.VISIBLE, activity.viewBinding.tvSheildPrompt.getVisibility());
        assertEquals(View.GONE, activity.viewBinding.container.getVisibility());
    }

    @Test
    public void gateAsksForStorageThenSpendsTheFreeUsesThenPaysUnlessPaid() throws Exception {
        MovieDetailsActivity activity = open("星河彼岸");
        TextView first = activity.viewBinding.tvUrl1, second = activity.viewBinding.tvUrl2, third = activity.viewBinding.tvUrl3;
        // The first tap, made before storage is granted, starts the platform's permission request
        // instead of a download.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, download(activity, first).getAction()); // the platform asks
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial of both requested permissions is passed in by hand and must end in the
        // storage-permission toast; the permissions are then granted in the shadow application, so
        // the later taps get past this check.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals("请先开启软件存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);

        // The back end's configs allow 3 free uses.
        assertEquals("任务开始下载", queue(activity, first));
        // A second tap on the same link gives the already-downloading toast instead of starting a
        // new task.
        assertEquals("任务已经开始下载，请勿重新下载", queue(activity, first));
        assertEquals("任务开始下载", queue(activity, second));
        // Three uses are counted by this point, so a tap on the third link opens PayActivity
        // instead of queuing.
        assertEquals(3, FreeTrialsUtils.getUserTrialCount("download"));
        assertEquals(PayActivity.class.getName(), download(activity, third).getComponent().getClassName());

        LoginVO login = CacheUtils.getLoginData(); // paid, by test code
        // Setting feature_btsearch to "1" in the cached login and saving it makes the user count
        // as paid: the third link then queues, and the trial count stays at 3.
        login.getConfigs().put("feature_btsearch", "1");
        CacheUtils.saveLogin(login, CacheUtils.getUserPassword());
        assertEquals("任务开始下载", queue(activity, third));
        assertEquals(3, FreeTrialsUtils.getUserTrialCount("download"));
        // Every download link of this movie must be one that MagnetJni supports, and each one is
        // then removed through MagnetJni.remove.
        for (MovieDetail.MoviceDownload queued : MovieInterFactory.getMovieInter().getMovieDetail(activity.movie.getDetailUrl()).getDownloads()) {
            assertTrue(MagnetJni.isUrlSupport(queued.getDownurl()));
            MagnetJni.remove(queued.getDownurl(), true);
        }
    }
}
