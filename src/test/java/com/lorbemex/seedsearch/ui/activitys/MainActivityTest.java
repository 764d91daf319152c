/*
 * Robolectric tests of MainActivity's pages for a signed-in account. The first test checks that
 * the pager has three pages and opens on the middle one, that the status bar and indicator colours
 * follow the page, that the two lists fill in their sort order, and that taps open the details,
 * search and download screens. The second test walks the account deletion dialog: a wrong code
 * leaves the account in place, the right one deletes it, clears the cached login and password, and
 * returns to LoginActivity.
 */
package com.lorbemex.seedsearch.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.ui.activitys.login.LoginActivity;
import com.lorbemex.seedsearch.ui.activitys.search.MovieDetailsActivity;
import com.lorbemex.seedsearch.ui.activitys.search.SearchResultActivity;
import com.solneto.xbqcore.utils.CacheUtils;

import host.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** The first row once the list has that many. */
    private View first(int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        assertTrue(Flow.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0, 10000));
        return list.getChildAt(0);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_movie_name)).getText().toString();
    }

    /** Taps the view; the screen it opens, with the search key if any. */
    private String tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String key = intent.getStringExtra("key");
        return intent.getComponent().getClassName() + (key == null ? "" : " " + key);
    }

    /**
     * Checks the window's status bar colour and the indicator's background colour.
     */
    private void assertColours(int bar, int indicator) {
        assertEquals(bar, activity.getWindow().getStatusBarColor());
        assertEquals(indicator, ((ColorDrawable) activity.viewBinding.alphaIndicator.getBackground()).getColor());
    }

    @Test
    public void threePagesFromTheFindPageWithTheSourcesListsColoursAndEntries() throws Exception {
        Flow.signIn("13930000001", "123456");
        // visible() attaches the window so rows lay out and clicks reach them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pager = activity.viewBinding.viewPager;
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertColours(Color.BLACK, Color.BLACK);
        assertEquals("双星记", name(first(R.id.rv_find, 16))); // newest first
        assertEquals("星火", name(first(R.id.rv_high_score, 10))); // best score first

        // Tapping the indicator's first tab moves the pager to page 0, which switches to the theme
        // colour and white.
        activity.viewBinding.alphaIndicator.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertColours(activity.getColor(R.color.colorTheme), Color.WHITE);
        // Changing the page without the indicator checks that the page listener alone restores the
        // colours.
        pager.setCurrentItem(1); // as a swipe does
        assertColours(Color.BLACK, Color.BLACK);

        assertEquals(MovieDetailsActivity.class.getName(), tap(first(R.id.rv_find, 16)));
        ((TextView) activity.findViewById(R.id.et_search)).setText("星");
        assertEquals(SearchResultActivity.class.getName() + " 星", tap(activity.findViewById(R.id.tv_search)));
        assertEquals(DownloadActivity.class.getName(), tap(activity.findViewById(R.id.tv_download)));
    }

    @Test
    public void minePageDeletesTheAccountWithItsCodeAndForgetsTheLogin() throws Exception {
        Flow.signIn("13930000002", "123456");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("13930000002", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        // Each round opens a new dialog: first a wrong code with its error toast, then the
        // account's password, which deletes the account.
        for (String[] answer : new String[][]{{"0000", "验证码错误"}, {"123456", "账号已注销"}}) {
            activity.findViewById(R.id.tv_delete_account).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(answer[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Flow.until(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        assertTrue(activity.isFinishing());
        // Zero wait: the login screen's start was already recorded when the account was deleted.
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted(0).getComponent().getClassName());
        assertNull(CacheUtils.getLoginData());
        assertNull(CacheUtils.getUserPassword());
    }
}
