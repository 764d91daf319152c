package com.lorbemex.seedsearch.ui.activitys.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.Sources;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.ui.setting.PayActivity;
import com.solneto.xbqcore.utils.FreeTrialsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Test code gives the user's free uses and paid state; the queue (issue 5's) records what reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MovieDetailsActivityTest.User.class, MovieDetailsActivityTest.Trials.class, MovieDetailsActivityTest.Queue.class})
public class MovieDetailsActivityTest {

    static int allowance;
    static boolean paid;
    static final List<String> queued = new ArrayList<>();

    @Implements(className = "com.solneto.xbqcore.utils.CacheUtils", isInAndroidSdk = false)
    public static class User {
        @Implementation public static boolean canUse(FeatureEnum feature) { return paid; }
    }

    @Implements(className = "com.solneto.xbqcore.utils.FreeTrialsUtils", isInAndroidSdk = false)
    public static class Trials {
        @Implementation public static int getFreeTrials() { return allowance; }
    }

    @Implements(className = "com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel", isInAndroidSdk = false)
    public static class Queue {
        @Implementation public void addDownlaodInfo(String name, String hashUrl) { queued.add(name); }
    }

    @Before
    public void setUp() throws Exception {
        allowance = 0;
        paid = false;
        queued.clear();
        Sources.install();
    }

    /** Opens the movie from the find list, as a tap does, and waits for its detail. */
    private static MovieDetailsActivity open(String name) throws Exception {
        for (Movie movie : MovieInterFactory.getMovieInter().getFindMovie()) {
            if (movie.getName().equals(name)) {
                Navigations.goActMovieDetails(movie);
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MovieDetailsActivity activity = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        Sources.waitFor(() -> activity.viewBinding.expandTextView.length() > 0
                || activity.viewBinding.tvSheildPrompt.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String links(String name) throws Exception {
        MovieDetailsActivity activity = open(name);
        String shown = "";
        for (TextView link : new TextView[]{activity.viewBinding.tvUrl1, activity.viewBinding.tvUrl2, activity.viewBinding.tvUrl3}) {
            shown += link.getVisibility() == View.VISIBLE ? "[" + link.getText() + "]" : "";
        }
        return shown;
    }

    /** Taps the first link; the screen it opens, if any. */
    private static Intent download(MovieDetailsActivity activity) {
        activity.viewBinding.tvUrl1.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsOneButtonPerLinkUpToThree() throws Exception {
        assertEquals("", links("星光小镇"));
        assertEquals("[寻星者 1080P]", links("寻星者"));
        assertEquals("[星夜归途 1080P][星夜归途 720P]", links("星夜归途"));
        assertEquals("[星河彼岸 1080P 高清][星河彼岸 720P][星河彼岸 480P]", links("星河彼岸"));
        assertEquals("[落星湖 4K][落星湖 1080P][落星湖 720P]", links("落星湖"));
    }

    @Test
    public void infoTextHasATitleLineOnlyBeforeADirectorAndBreaksAtBr() throws Exception {
        String info = open("星河彼岸").viewBinding.expandTextView.getText().toString();
        assertTrue(info, info.startsWith("片名：星河彼岸\n导演：林远\n主演：陈默 / 苏晴\n"));
        assertTrue(info, info.endsWith("寻找失落的家园。\n他们在彼岸发现了新的文明。\n"));
        info = open("晨星").viewBinding.expandTextView.getText().toString();
        assertTrue(info, info.startsWith("主演：江岚\n"));
    }

    @Test
    public void aMovieWhoseDetailFailsShowsTheShieldPrompt() throws Exception {
        MovieDetailsActivity activity = open("孤星");
        assertEquals("孤星", activity.movie.getName());
        assertEquals(View.VISIBLE, activity.viewBinding.tvSheildPrompt.getVisibility());
        assertEquals(View.GONE, activity.viewBinding.container.getVisibility());
    }

    @Test
    public void gateAsksForStorageThenUsesTheFreeTrialsThenPayWhileUnpaid() throws Exception {
        MovieDetailsActivity activity = open("星河彼岸");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, download(activity).getAction()); // the platform asks
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals("请先开启软件存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);

        assertEquals(PayActivity.class.getName(), download(activity).getComponent().getClassName());
        int used = FreeTrialsUtils.getUserTrialCount("download");
        allowance = used + 1;
        assertNull(download(activity));
        assertEquals(used + 1, FreeTrialsUtils.getUserTrialCount("download"));
        assertEquals("[星河彼岸 1080P 高清]", queued.toString());
        assertEquals(PayActivity.class.getName(), download(activity).getComponent().getClassName());

        paid = true;
        assertNull(download(activity));
        assertEquals(2, queued.size());
        assertEquals(used + 1, FreeTrialsUtils.getUserTrialCount("download"));
    }
}
