/*
 * Runs the search screen: a text box, nine preset keyword buttons, a scrolling notice line and a
 * list of past searches. Every search is handed on by writing the shared static AppConfig.keyword
 * and then starting Sou_Fragment. Typed searches and preset buttons are gated by
 * AppConfig.searchState and AppConfig.isVip. History is loaded from HistoryDatabase into
 * historyList, which HistoryAdapter displays, so each change updates both the database and the
 * list before notifyDataSetChanged. When the user is not VIP, the server date is fetched and, on a
 * new date, a pair of encrypted codes granting three free uses is stored.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.zenterix.BTsousuo.crypto.StringCipher;
import com.zenterix.BTsousuo.jiludb.HistoryAdapter;
import com.zenterix.BTsousuo.jiludb.HistoryDatabase;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.mFinal.VerticalTextview;
import com.zenterix.BTsousuo.sousuo.ItemClickListener;
import com.zenterix.BTsousuo.sousuo.Sou_Fragment;
import com.snail.application.AppManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Search extends Activity {
    private EditText searchInput;
    private View hintLayout;
    private View resultLayout;
    private VerticalTextview noticeView;
    private ListView resultList;

    /**
     * Backing list shared with historyAdapter and kept newest-first; any change to it must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private HistoryAdapter historyAdapter;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always counts as more than 2000 ms ago and only shows the toast.
     */
    private long lastBackTime;
    String[] keywords = {
            "苍", "井", "空", "波", "多", "野", "结", "衣", "曰", "泽", "马", "利", "亚", "AV", "av", "芽",
            "大", "浦", "安", "娜", "卯", "月", "麻", "泷", "萝", "拉", "樱", "莉", "亚", "雾", "岛", "奈", "津", "美",
            "杉", "原", "杏", "璃", "雨", "宫", "琴", "松", "岛", "枫", "京", "香", "julia", "仁", "科", "百", "华", "柚",
            "木", "提", "娜", "长", "泽", "梓", "立", "门", "美", "凉", "天海翼", "上原亚衣", "偷", "拍", "亚洲", "日", "本",
            "韩国", "色", "性", "情", "女", "主播", "人妖", "泰国", "学校", "校花", "小三", "办公室", "丝", "袜", "姐",
            "妹", "哥哥", "鸡", "制服", "无码", "a", "A", "v", "V", "级", "黄", "J", "j", "种子",
            "种", "合", "罗", "黑", "片", "水", "清", "纯", "奶", "大", "屁", "股", "p", "P", "插",
            "操", "干", "老", "婆", "公", "诱", "惑", "动", "激", "极", "品", "娘", "番", "号", "腿", "头",
            "肛", "交"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        AppManager.getInstance().addActivity(this);

        // hintLayout and resultLayout take turns: onResume shows the hint and hides the history,
        // and tapping the input box swaps them.
        hintLayout = findViewById(R.id.ssll);
        resultLayout = findViewById(R.id.ssll2);
        resultList = (ListView) findViewById(R.id.sousuo_listview);
        searchInput = (EditText) findViewById(R.id.dy_et);
        noticeView = (VerticalTextview) findViewById(R.id.search_tv_gg);

        setupNotice();
        // The server-time check, which may grant free uses, runs only while AppConfig.isVip is
        // false.
        if (!AppConfig.isVip)
            checkServerTime();

        // The loaded rows are copied in reverse, so the last row returned becomes entry 0,
        // matching onClick inserting new keywords at index 0. For example, loaded [a, b, c] gives
        // [c, b, a].
        ArrayList<String> allHistory = new HistoryDatabase(this).loadHistory();
        for (int i = allHistory.size() - 1; i >= 0; i--)
            historyList.add(allHistory.get(i));

        historyAdapter = new HistoryAdapter(this, historyList, itemClickListener);
        resultList.setAdapter(historyAdapter);

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history list opens only if searching is allowed, using the same
                // searchState/isVip rules as onClick and btclick, and only if there is at least
                // one entry.
                if (AppConfig.searchState == 2) return;
                if (!AppConfig.isVip && AppConfig.searchState == 1) return;
                if (historyList == null || historyList.size() <= 0) return;
                hintLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupNotice() {
        // The nine labels are applied only when the comma-separated string splits into exactly
        // nine parts; otherwise the layout's own labels stay. Java's split drops trailing empty
        // parts, so "a,b,c,d,e,f,g,h," gives eight parts and is ignored.
        if (AppConfig.buttonNames != null && !AppConfig.buttonNames.equals("")) {
            String[] buttonNames = AppConfig.buttonNames.split(",");
            if (buttonNames.length == 9) {
                ((Button) findViewById(R.id.so2_bt1)).setText(buttonNames[0]);
                ((Button) findViewById(R.id.so2_bt2)).setText(buttonNames[1]);
                ((Button) findViewById(R.id.so2_bt3)).setText(buttonNames[2]);
                ((Button) findViewById(R.id.so2_bt4)).setText(buttonNames[3]);
                ((Button) findViewById(R.id.so2_bt5)).setText(buttonNames[4]);
                ((Button) findViewById(R.id.so2_bt6)).setText(buttonNames[5]);
                ((Button) findViewById(R.id.so2_bt7)).setText(buttonNames[6]);
                ((Button) findViewById(R.id.so2_bt8)).setText(buttonNames[7]);
                ((Button) findViewById(R.id.so2_bt9)).setText(buttonNames[8]);
            }
        }


        ArrayList<String> msg = new ArrayList<String>();
        // Each '&'-separated part becomes one scrolling line, and the view is made visible only in
        // this branch. Without notice text, four built-in lines are used and the view keeps its
        // layout visibility.
        if (AppConfig.noticeItems != null && !AppConfig.noticeItems.equals("")) {
            noticeView.setVisibility(View.VISIBLE);
            String[] noticeItems = AppConfig.noticeItems.split("&");
            for (int i = 0; i < noticeItems.length; i++)
                msg.add(noticeItems[i]);
        } else {
            msg.add("有问题可到 [个人] 中反馈");
            msg.add("不绑定邮箱用户不提供找回帐号密码服务");
            msg.add("登录界面可找回帐号与密码");
            msg.add("[个人] 中的 [常见问题] 可帮你解决困惑");
        }

        noticeView.setTextList(msg);
        noticeView.setTextStyle(15.0F, 5, Color.parseColor("#FC5759"));
        // Each line stays for 6000 ms, and the change to the next line animates over 300 ms.
        noticeView.setTextStillTime(6000);
        noticeView.setAnimTime(300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolling is started here and stopped in onPause, so it runs only while the screen is in
        // front.
        noticeView.startScroll();
        // Coming back to this screen always resets it to the hint view, even if the history list
        // was open.
        hintLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        noticeView.stopScroll();
    }

    public void onClick(View view) {
        // The keyword is cleared first, so empty input and state-2 rejection leave it as an empty
        // string rather than the previous search.
        AppConfig.keyword = "";
        String keyword = searchInput.getText().toString().trim();
        if (keyword.equals("")) {
            CommonUtils.showToast(this, "你还没有输入要搜索的内容");
            return;
        }
        // searchState 2 blocks all searches. State 1 blocks only while AppConfig.isVip is false.
        // In that case the keyword is still stored but not saved to history, and no screen opens.
        if (AppConfig.searchState == 2) {
            CommonUtils.showToast(this, "没有找到相关内容");
            return;
        }
        AppConfig.keyword = keyword;
        if (!AppConfig.isVip && AppConfig.searchState == 1) {
            CommonUtils.showToast(this, "没有找到相关内容");
        } else {
            // If the database insert throws, the keyword is not added to the in-memory list
            // either, and the search still opens. The list is newest-first, as loaded.
            try {
                // The database insert comes first; if it throws, the list and adapter are left
                // untouched.
                new HistoryDatabase(this).insertKeyword(keyword);
                historyList.add(0, keyword);
                historyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            Intent intent = new Intent();
            intent.setClass(this, Sou_Fragment.class);
            startActivity(intent);
        }
    }

    // 预设关键词按钮的点击事件
    public void btclick(View view) {

        AppConfig.keyword = null;
        // The label is read by looking the clicked view up again by its id, so only views whose id
        // resolves to a Button work here.
        AppConfig.keyword = ((Button) findViewById(view.getId())).getText().toString();
        if (AppConfig.searchState == 2) {
            CommonUtils.showToast(this, "没有找到相关内容");
        } else if (!AppConfig.isVip && AppConfig.searchState == 1) {
            CommonUtils.showToast(this, "没有找到相关内容");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, Sou_Fragment.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the first exits through AppManager. A slower
            // press restarts the window. Returning true stops the default back handling from
            // finishing the activity.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                lastBackTime = System.currentTimeMillis();
                CommonUtils.showToast(getApplicationContext(), "再按一次退出程序");
            } else
                AppManager.getInstance().exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkServerTime() {
        // The value is cast to Long and treated as seconds.
        Bmob.getServerTime(new QueryListener() {
            @Override
            public void done(Object o, BmobException e) {
                handleServerTime((Long) o, e);
            }

            public void handleServerTime(Long aLong, BmobException e) {
                try {
                    if (e == null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // The seconds are multiplied into milliseconds and formatted as a
                        // 10-character yyyy-MM-dd date in the device's default time zone. For
                        // example, 86400 becomes 86,400,000 ms, one day after the epoch.
                        Date date = new Date(aLong * 1000L);
                        AppConfig.lastDate = formatter.format(date);

                        String codeA = CommonUtils.getStoredCodeA();
                        String codeB = CommonUtils.getStoredCodeB();
                        // With neither code stored, both are set to the encryption of the date
                        // followed by "3", so the first 10 characters of the decrypted text are
                        // the date.
                        if (codeA == null && codeB == null) {
                            if (AppConfig.lastDate != null && !AppConfig.lastDate.equals("")) {
                                String em = AppConfig.lastDate + "3";
                                String encrypt = StringCipher.encrypt(em, "abc-456-abc");
                                CommonUtils.storeCodeA(encrypt);
                                CommonUtils.storeCodeB(encrypt);
                                CommonUtils.showToast(Search.this, "获得免费次数3次");
                            }
                        } else if (codeA.equals(codeB)) {
                            // The stored date is read back as the first 10 decrypted characters.
                            // Only a different server date reissues the codes with a count of 3,
                            // so this runs at most once per day.
                            String en = StringCipher.decrypt(codeB, "abc-456-abc").substring(0, 10);
                            if (AppConfig.lastDate != null && !AppConfig.lastDate.equals("")) {
                                if (!AppConfig.lastDate.equals(en)) {
                                    String em = AppConfig.lastDate + "3";
                                    String encrypt = StringCipher.encrypt(em, "abc-456-abc");
                                    CommonUtils.storeCodeA(encrypt);
                                    CommonUtils.storeCodeB(encrypt);
                                    CommonUtils.showToast(Search.this, "获得免费次数3次");
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                }
            }


        });
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemAction(int action, View v) {
            // The clicked view's tag is read as its row index in historyList. The database row is
            // removed by keyword text, while the list entry is removed by that index.
            final int position = (Integer) v.getTag();
            final String item = historyList.get(position);
            // 删除单条搜索记录
            switch (v.getId()) {
                case R.id.listview_item_bt_sc: {
                    try {
                        HistoryDatabase db = new HistoryDatabase(Search.this);
                        db.removeKeyword(item);
                        historyList.remove(position);
                        historyAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                    break;
                }
                // 用该条记录重新搜索
                case R.id.listview_item_bt_rn: {
                    try {
                        AppConfig.keyword = null;
                        AppConfig.keyword = item;
                        Intent intent = new Intent();
                        intent.setClass(Search.this, Sou_Fragment.class);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                    break;
                }
            }
        }
    };

    // 本方法用于删除该用户搜索记录数据，点击删除按钮会触发该方法
    public void onClicks(View view) {
        // Removing the list from itself empties it; the stored history is then replaced by the
        // emptied list.
        historyList.removeAll(historyList);
        // The stored history is overwritten with the now-empty list, clearing every saved keyword.
        new HistoryDatabase(this).replaceAll(historyList);
        historyAdapter.notifyDataSetChanged();
    }
}
