package com.zenterix.BTsousuo.sousuo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.crypto.StringCipher;
import com.zenterix.BTsousuo.mFinal.AppConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Search results of the first source. The server config names the sources: AppConfig.searchUrl
 * holds the five sources' search addresses, comma-separated in page order, each completed by the
 * URL-encoded keyword. A source answers with rows {@code <li><a href="LINK">TITLE</a><span>INFO</span></li>}.
 * A page searches AppConfig.keyword once, when it is first shown; a non-VIP's search spends one
 * free use, and with none left the page says so and lists nothing. A tap opens a hit's link (and
 * copies it when nothing can open it); a long tap copies it.
 */
public class sousou1_2 extends Fragment {
    private static final String HIT = "<li><a href=\"([^\"]+)\">([^<]*)</a><span>([^<]*)</span></li>";
    /** This page's place in AppConfig.searchUrl. */
    protected int source = 0;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView state;
    private String message = "";
    private boolean searched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sousou_page, container, false);
        state = (TextView) view.findViewById(R.id.sousou_state);
        ListView list = (ListView) view.findViewById(R.id.sousou_list);
        adapter = new SimpleAdapter(getActivity(), hits, android.R.layout.simple_list_item_2,
                new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String link = hits.get(position).get("link");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    copy(link);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                copy(hits.get(position).get("link"));
                return true;
            }
        });
        show(message);
        if (getUserVisibleHint() && !searched) search();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && state != null && !searched) search();
    }

    private void search() {
        searched = true;
        String[] urls = AppConfig.searchUrl == null ? new String[0] : AppConfig.searchUrl.split(",");
        final String keyword = AppConfig.keyword;
        if (source >= urls.length || keyword == null || keyword.equals("")) {
            show("没有找到相关内容");
            return;
        }
        if (!AppConfig.isVip && !spendFreeUse()) {
            show("今日免费搜索次数已用完");
            return;
        }
        show("正在搜索…");
        final String url = urls[source].trim();
        final Handler main = new Handler();
        new Thread() {
            @Override
            public void run() {
                String page;
                try {
                    page = CommonUtils.getHtml(url + URLEncoder.encode(keyword, "UTF-8"));
                } catch (Exception e) {
                    page = "-1";
                }
                final List<Map<String, String>> found = new ArrayList<>();
                Matcher m = CommonUtils.getMatcher(page, HIT);
                while (m.find()) {
                    Map<String, String> hit = new HashMap<>();
                    hit.put("link", m.group(1));
                    hit.put("title", m.group(2));
                    hit.put("info", m.group(3));
                    found.add(hit);
                }
                final String result = page.equals("-1") ? "网络连接失败" : found.isEmpty() ? "没有找到相关内容" : "";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        hits.addAll(found);
                        adapter.notifyDataSetChanged();
                        show(result);
                    }
                });
            }
        }.start();
    }

    private void show(String text) {
        message = text;
        state.setText(text);
        state.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
    }

    private void copy(String link) {
        CommonUtils.copyText(getActivity(), link);
        CommonUtils.showToast(getActivity(), "链接已复制");
    }

    /**
     * Spends one of the free uses that Search granted: both stored copies must hold the same code
     * (date + count); both are rewritten with the count less one. False when none is left or the
     * copies differ or don't decrypt.
     */
    static boolean spendFreeUse() {
        try {
            String codeA = CommonUtils.getStoredCodeA();
            if (codeA == null || !codeA.equals(CommonUtils.getStoredCodeB())) return false;
            String code = StringCipher.decrypt(codeA, "abc-456-abc");
            int left = Integer.parseInt(code.substring(10));
            if (left <= 0) return false;
            String spent = StringCipher.encrypt(code.substring(0, 10) + (left - 1), "abc-456-abc");
            CommonUtils.storeCodeA(spent);
            CommonUtils.storeCodeB(spent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
