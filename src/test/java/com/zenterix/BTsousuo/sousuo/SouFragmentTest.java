/*
 * Tests for Sou_Fragment's five search tabs against the SearchSites pages on StandInServer. They
 * check that hits are listed and that a tap opens a magnet link, that each tab search spends one
 * free use kept in two stored codes, and that a VIP bound to another device is warned on resume.
 * reset sets the AppConfig statics before each test, and page() reuses one activity for every tab
 * within a test.
 */
package com.zenterix.BTsousuo.sousuo;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.crypto.StringCipher;
import com.zenterix.BTsousuo.mFinal.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Flow;
import server.SearchSites;
import server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SouFragmentTest {
    /**
     * Built on the first page() call; JUnit makes a new instance for each test, so every test
     * starts with a fresh activity.
     */
    private Sou_Fragment results;

    @Before
    public void reset() throws Exception {
        StandInServer.start();
        // As HomePage stores the home config's Search.url.
        AppConfig.searchUrl = SearchSites.SEARCH_URL;
        AppConfig.keyword = "速度与激情";
        AppConfig.isVip = false;
        AppConfig.boundDeviceId = "";
    }

    private void threeUses() {
        // The same encrypted value goes into both code slots, which gives the tests three free
        // searches.
        String code = StringCipher.encrypt("2026-12-173", "abc-456-abc");
        CommonUtils.storeCodeA(code);
        CommonUtils.storeCodeB(code);
    }

    private String left() {
        // Decrypts code A with the same key that threeUses used and returns the text after its
        // first ten characters as the remaining count, for example "2" after one search.
        return StringCipher.decrypt(CommonUtils.getStoredCodeA(), "abc-456-abc").substring(10);
    }

    /** Shows page (0-4) by its tab and waits for its search; returns the state line. */
    private TextView page(int page) throws InterruptedException {
        int[] tabs = {R.id.sou_bt1, R.id.sou_bt2, R.id.sou_bt3, R.id.sou_bt4, R.id.sou_bt5};
        if (results == null) {
            results = Robolectric.buildActivity(Sou_Fragment.class).setup().get();
        }
        results.findViewById(tabs[page]).performClick();
        TextView[] state = new TextView[1];
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            // The pager marks only its current page as visible to the user, so this picks the
            // state line of the tab that was just clicked.
            if (f.getUserVisibleHint()) state[0] = f.getView().findViewById(R.id.sousou_state);
        }
        // Waits until the state text is no longer the searching text, that is, until the search
        // has either listed hits or given up.
        Flow.until(() -> !state[0].getText().toString().equals("正在搜索…"), 5000);
        return state[0];
    }

    private ListView list(TextView state) {
        // The list sits beside the state line in the same parent.
        return ((View) state.getParent()).findViewById(R.id.sousou_list);
    }

    @Test
    public void aPageListsTheSourcesHitsAndATapOpensTheLink() throws Exception {
        threeUses();
        ListView hits = list(page(0));
        // The main looper is run until idle so the ListView lays out its rows before getChildAt
        // reads them.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, hits.getCount());
        assertEquals("速度与激情8 1080P 中英双字",
                ((TextView) hits.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("magnet:?xt=urn:btih:"));
        // Tab 4 lists one hit.
        assertEquals(1, list(page(4)).getCount());
    }

    @Test
    public void eachPageSpendsAFreeUseAndWithNoneLeftShowsNothing() throws Exception {
        threeUses();
        // Tabs 0, 1 and 2 use up the three free searches, so tab 3 shows the used-up text and an
        // empty list.
        page(0);
        assertEquals("2", left());
        page(1);
        page(2);
        assertEquals("0", left());
        TextView state = page(3);
        assertEquals("今日免费搜索次数已用完", state.getText().toString());
        assertEquals(0, list(state).getCount());
    }

    @Test
    public void aVipIsNotCountedAndIsWarnedOnResumeWhenBoundToAnotherDevice() throws Exception {
        AppConfig.isVip = true;
        AppConfig.boundDeviceId = CommonUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // A VIP bound to this device searches without spending a use: no code is ever stored, and
        // no dialog appears.
        assertEquals(2, list(page(0)).getCount());
        assertNull(CommonUtils.getStoredCodeA());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Binding the account to a different device id makes a newly resumed screen show the
        // security warning dialog.
        AppConfig.boundDeviceId = "861234567890123";
        Robolectric.buildActivity(Sou_Fragment.class).setup();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("帐号安全警告", shadowOf(warning).getTitle().toString());
    }
}
