/*
 * Tests the Search tab. Typed searches, preset buttons and history rows set AppConfig.keyword and
 * open Sou_Fragment. Keywords go into HistoryDatabase, which the history list shows newest first.
 * Searches are blocked by AppConfig.searchState unless the user is a VIP, and a daily grant of
 * three free uses is kept as two encrypted codes through CommonUtils. reset() clears the config
 * statics each search reads. open() stores the built activity in search, which the other helpers
 * use.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenterix.BTsousuo.crypto.StringCipher;
import com.zenterix.BTsousuo.jiludb.HistoryDatabase;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.mFinal.VerticalTextview;
import com.zenterix.BTsousuo.sousuo.Sou_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import cn.bmob.v3.Bmob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The key the app's stored codes decrypt under; a code made with any other key counts as
     * invalid.
     */
    private static final String KEY = "abc-456-abc";
    private Search search;

    @Before
    public void reset() {
        AppConfig.isVip = false;
        AppConfig.searchState = 0;
        AppConfig.buttonNames = null;
        AppConfig.noticeItems = null;
        Bmob.initialize(RuntimeEnvironment.getApplication(), "key");
    }

    private Search open() {
        search = Robolectric.buildActivity(Search.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return search;
    }

    private void type(String text) {
        EditText input = search.findViewById(R.id.dy_et);
        input.setText(text);
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
    }

    private String started() {
        android.content.Intent next = shadowOf((Activity) search).getNextStartedActivity();
        // Returns null when nothing was started, so blocked searches can be asserted.
        return next == null ? null : next.getComponent().getClassName();
    }

    private TextView row(int i, int button) {
        // Clicking the input brings up the history list; idling lays it out so its child rows
        // exist.
        search.findViewById(R.id.dy_et).performClick();
        shadowOf(getMainLooper()).idle();
        return ((ListView) search.findViewById(R.id.sousuo_listview)).getChildAt(i).findViewById(button);
    }

    private static String today(int plusDays) {
        // The day(), today(0) and today(-1) values are date strings in yyyy-MM-dd form, built the
        // same way the codes are.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    @Test
    public void aTypedSearchIsSavedNewestFirstAndOpensTheResults() {
        new HistoryDatabase(RuntimeEnvironment.getApplication()).insertKeyword("钢铁侠");
        open();
        // The padding is trimmed before the keyword is stored and searched.
        type(" 变形金刚 ");
        assertEquals(Sou_Fragment.class.getName(), started());
        assertEquals("变形金刚", AppConfig.keyword);
        // loadHistory returns insertion order, while the first list row shows the newest keyword.
        assertEquals(Arrays.asList("钢铁侠", "变形金刚"), new HistoryDatabase(search).loadHistory());
        assertEquals("变形金刚", row(0, R.id.listview_item_bt_rn).getText().toString());
    }

    @Test
    public void presetButtonsTakeTheConfigsNineNamesAndTheNoticeItsLines() {
        // Nine comma-separated names fill so2_bt1 to so2_bt9 in order, so the fifth button reads
        // "五".
        AppConfig.buttonNames = "一,二,三,四,五,六,七,八,九";
        // Notice lines are separated by '&'.
        AppConfig.noticeItems = "公告一&公告二";
        open();
        Button fifth = search.findViewById(R.id.so2_bt5);
        assertEquals("五", fifth.getText().toString());
        fifth.performClick();
        assertEquals("五", AppConfig.keyword);
        assertEquals(Sou_Fragment.class.getName(), started());
        VerticalTextview notice = search.findViewById(R.id.search_tv_gg);
        assertEquals("公告一", ((TextView) notice.getCurrentView()).getText().toString());
        // After 6000 ms of looper time the vertical notice has moved on to the second line.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("公告二", ((TextView) notice.getCurrentView()).getText().toString());
    }

    @Test
    public void historyRowsSearchAgainOrGoAndClearAllEmptiesThem() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        for (String k : new String[]{"甲", "乙", "丙"}) db.insertKeyword(k);
        open();
        // Row 0 is the newest entry, "丙".
        row(0, R.id.listview_item_bt_rn).performClick();
        assertEquals("丙", AppConfig.keyword);
        assertEquals(Sou_Fragment.class.getName(), started());
        // Row 1 is "乙"; deleting it leaves "甲" and "丙", with "甲" moving up to row 1.
        row(1, R.id.listview_item_bt_sc).performClick();
        assertEquals(Arrays.asList("甲", "丙"), db.loadHistory());
        assertEquals("甲", row(1, R.id.listview_item_bt_rn).getText().toString());
        ((ViewGroup) search.findViewById(R.id.ssll2)).getChildAt(1).performClick();
        assertEquals(0, db.loadHistory().size());
        assertEquals(0, ((ListView) search.findViewById(R.id.sousuo_listview)).getAdapter().getCount());
    }

    @Test
    public void emptyInputAndBlockedSearchesOpenNothing() {
        open();
        type("  ");
        assertEquals("你还没有输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // State 1 blocks typed and preset searches for non-VIPs with a toast.
        AppConfig.searchState = 1;
        type("蜘蛛侠");
        assertEquals("没有找到相关内容", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.so2_bt1).performClick();
        assertNull(started());
        AppConfig.isVip = true;
        type("蜘蛛侠");
        assertEquals(Sou_Fragment.class.getName(), started());
        // State 2 blocks the preset button even for a VIP.
        AppConfig.searchState = 2;
        ShadowToast.reset();
        search.findViewById(R.id.so2_bt1).performClick();
        assertEquals("没有找到相关内容", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // Only the one search that went through was saved; blank and blocked input left no
        // history.
        assertEquals(1, new HistoryDatabase(search).loadHistory().size());
    }

    @Test
    public void threeFreeUsesAreGrantedOncePerServerDayAndNeverOverTamperedCodes() {
        assertEquals("获得免费次数3次", granted());
        // Code B decrypts to today's date followed by "3", the number of uses granted.
        assertEquals(today(0) + "3", StringCipher.decrypt(CommonUtils.getStoredCodeB(), KEY));
        // Both codes dated today with "1" left mean today's grant was already used, so nothing
        // more is given.
        String spent = code(0, "1", KEY);
        store(spent, spent);
        assertNull(granted());
        String yesterday = code(-1, "0", KEY);
        String other = code(-1, "0", "another-key");
        // A yesterday code A paired with a B made under another key gives no grant.
        store(yesterday, other);
        assertNull(granted());
        store(other, other);
        assertNull(granted());
        // When both codes are under the wrong key, no grant is made and code A is left as it was.
        assertEquals(other, CommonUtils.getStoredCodeA());
        // Both codes from yesterday under KEY earn a new grant.
        store(yesterday, yesterday);
        assertEquals("获得免费次数3次", granted());
    }

    private String granted() {
        ShadowToast.reset();
        open();
        // Returns the grant toast, or null if opening the screen showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String code(int day, String count, String key) {
        // For example, code(-1, "0", KEY) encrypts yesterday's date followed by "0".
        return StringCipher.encrypt(today(day) + count, key);
    }

    private static void store(String a, String b) {
        CommonUtils.storeCodeA(a);
        CommonUtils.storeCodeB(b);
    }
}
