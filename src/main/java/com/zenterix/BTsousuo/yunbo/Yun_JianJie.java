/*
 * Shows one catalogue entry fetched by its object id: a header with poster, title and actors, and
 * a two-page pager for episodes and description. onCreate binds the views and starts an
 * asynchronous BmobQuery. Only the query's success callback fills the header, stores the briefing
 * in static desc, hands the name to Yun_JuJi.movieName, rebuilds the static playUrls and urlType,
 * and then builds the pager. This order means the page fragments are created only after those
 * statics hold this entry's data. Static Spot_ad lets a spot ad show once on the next resume, and
 * the pause, stop and destroy callbacks are forwarded to SpotManager.
 */
package com.zenterix.BTsousuo.yunbo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zenterix.BTsousuo.Download.ui.Download_FragmentActivity;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.util.SecretUtils;
import com.zenterix.BTsousuo.bmob.dy;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.spot.SpotManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Yun_JianJie extends FragmentActivity {
    /**
     * Each play entry is a JSON object with an integer type and a decrypted url. The array is
     * static, so it is shared across instances and overwritten on each successful load.
     */
    public static JSONArray playUrls;
    /**
     * Holds the raw url_type of the last loaded object: 1 and 2 read the url list, 4 reads the
     * JSON in url3, and any other value leaves playUrls empty.
     */
    public static int urlType;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private Button tabButton1;
    private Button tabButton2;
    private TextView jianjie;
    private NetworkImageView img;
    private ImageLoader imageLoader;
    /**
     * bt_id must already hold the object id when this activity is created, because loadMovieInfo
     * queries with it. desc is filled from the briefing and read by Yun_JieShao.
     */
    public static String bt_id = "", desc = "";
    protected String name;
    private String TAG ="广告";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_jianjie);
        try {
            AppManager.getInstance().addActivity(this);
            tabButton1 = (Button) findViewById(R.id.yk_jianjie_juji);
            tabButton2 = (Button) findViewById(R.id.yk_jianjie_jieshao);
            jianjie = (TextView) findViewById(R.id.yk_jianjie_title);
            img = (NetworkImageView) findViewById(R.id.id_yk_jianjie_im);
            imageLoader = DataInitializer.getImageLoader();

            loadMovieInfo();
        } catch (Exception e) {
        }
    }

    /**
     * The callback runs later, so code after this call cannot assume the data or the pager exists
     * yet.
     */
    private void loadMovieInfo(){
        BmobQuery<dy> bmobQuery = new BmobQuery<dy>();
        bmobQuery.getObject(bt_id, new QueryListener<dy>() {

            @Override
            public void done(dy object, BmobException e) {
                if (e == null) {
                    try {
                        name=object.getName();
                        Yun_JuJi.movieName=name;
                        img.setImageUrl(object.getImg(), imageLoader);
                        // Commas in the actor string become blank lines, so actors "A,B" show A
                        // and B as separate paragraphs under the title line.
                        jianjie.setText(
                                "片名:"+ name + "\n\n" + object.getActor().replaceAll(",", "\n\n"));
                        desc = object.getBriefing();
                        // The old array is emptied and then replaced by a fresh one, so entries
                        // from a previously loaded item never carry over.
                        playUrls = removeAllEntries(playUrls);
                        urlType = object.getUrl_type();
                        playUrls = new JSONArray();
                        switch (urlType) {
                            case 1:
                                // Cases 1 and 2 differ only in the type they stamp. Every
                                // encrypted url is decrypted with the same key, and put(i, …) with
                                // i counting from 0 appends in order, so two urls become entries 0
                                // and 1.
                                for (int i = 0; i < object.getUrl().size(); i++) {
                                    JSONObject json = new JSONObject();
                                    json.put("type", 1);
                                    json.put("url",
                                             SecretUtils.decrypt("YOUR_URL_KEY", object.getUrl().get(i)));
                                    playUrls.put(i, json);
                                }
                                break;
                            case 2:
                                for (int i = 0; i < object.getUrl().size(); i++) {
                                    JSONObject json = new JSONObject();
                                    json.put("type", 2);
                                    json.put("url",
                                             SecretUtils.decrypt("YOUR_URL_KEY", object.getUrl().get(i)));
                                    playUrls.put(i, json);
                                }
                                break;
                            case 4:
                                String jsonString3 = object.getUrl3();
                                // url3 must be an object with a data array whose elements carry
                                // their own type and encrypted url. A missing field or malformed
                                // JSON throws into the catch below, and initViewPager is then
                                // skipped.
                                JSONArray ja = new JSONObject(jsonString3).getJSONArray("data");
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject json = new JSONObject();
                                    json.put("type", ja.getJSONObject(i).getInt("type"));
                                    json.put("url", SecretUtils.decrypt("YOUR_URL_KEY",
                                            ja.getJSONObject(i).getString("url")));
                                    playUrls.put(i, json);
                                }
                                break;
                        }
                        // The pager is built here rather than in onCreate so that Yun_JieShao
                        // reads desc only after it has been set.
                        initViewPager();
                    } catch (Exception e1) {
                    }
                } else {
                    CommonUtils.showToast(Yun_JianJie.this, "加载数据失败 返回重试");
                }
            }
        });
    }

    /**
     * Each call creates new fragment instances and a new adapter for the episode and description
     * pages.
     */
    protected void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPager.setOffscreenPageLimit(1);
        fragments = new ArrayList<Fragment>();
        Fragment tab01 = new Yun_JuJi();
        Fragment tab02 = new Yun_JieShao();
        fragments.add(tab01);
        fragments.add(tab02);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滑动监听
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's text takes #ff459e4a and the other tab's text goes black;
                // onClick repeats the same pairs for taps.
                switch (position) {
                    case 0:

                        tabButton2.setTextColor(Color.parseColor("#000000"));
                        tabButton1.setTextColor(Color.parseColor("#ff459e4a"));

                        break;
                    case 1:
                        tabButton1.setTextColor(Color.parseColor("#000000"));
                        tabButton2.setTextColor(Color.parseColor("#ff459e4a"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Any runtime failure in the switch shows a retry toast. Before the query succeeds, viewPager
     * is still null, so tapping a tab at that point ends up in this catch.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.mai_download: {
                    Intent download = new Intent();
                    download.setClass(Yun_JianJie.this, Download_FragmentActivity.class);
                    startActivity(download);
                    break;
                }
                case R.id.YK_jianjie_back:
                    finish();
                    break;
                case R.id.yk_jianjie_juji:
                    viewPager.setCurrentItem(0);
                    tabButton2.setTextColor(Color.parseColor("#000000"));
                    tabButton1.setTextColor(Color.parseColor("#ff459e4a"));
                    break;
                case R.id.yk_jianjie_jieshao:
                    viewPager.setCurrentItem(1);
                    tabButton1.setTextColor(Color.parseColor("#000000"));
                    tabButton2.setTextColor(Color.parseColor("#ff459e4a"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.showToast(this, "出错了 返回重试");
        }

    }

    // 依次移除数组中的条目
    private JSONArray removeAllEntries(JSONArray jsonArray) {
        // A null array is returned unchanged; this happens while playUrls has never been assigned.
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                jsonArray = withoutEntry(jsonArray, i);
            }
            return jsonArray;
        }
        return jsonArray;
    }

    // 返回去掉指定下标条目后的新数组，下标越界时返回空数组
    public JSONArray withoutEntry(JSONArray jsonArray, int index) {
        // An index equal to the length passes this check, and the first loop then copies every
        // entry. Entries that are not JSON objects make getJSONObject throw; they are logged and
        // left out of the result.
        if (index < 0 || index > jsonArray.length()) {
            return new JSONArray();
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < index; i++) {
            try {
                result.put(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = index + 1; i < jsonArray.length(); i++) {
            try {
                result.put(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Public so other classes can request one spot ad. onResume clears the flag before showing, so
     * each request gives at most one showing, and none while AppConfig.isVip is true.
     */
    public static  boolean Spot_ad =false;
    @Override
    protected void onResume() {
        super.onResume();
        if(!AppConfig.isVip && Spot_ad){
            Spot_ad = false;
            showSpotAd(this);
        }

    }

    /**
     * Sets the shared SpotManager to vertical images and advanced animation before each showing;
     * the listener only writes logs.
     */
    private  void  showSpotAd(Context c){

        SpotManager.getInstance(c).setImageType(SpotManager.IMAGE_TYPE_VERTICAL);

        SpotManager.getInstance(c).setAnimationType(SpotManager.ANIMATION_TYPE_ADVANCED);

        SpotManager.getInstance(c).showSlideableSpot(c, new SpotListener() {

            @Override
            public void onShowSuccess() {
                Log.d(TAG,"轮播插屏展示成功");
            }

            @Override
            public void onShowFailed(int errorCode) {
                Log.d(TAG,"轮播插屏展示失败");
                // Only error codes 4, 2 and 3 get a specific log line naming the cause; any other
                // code logs just the generic failure above.
                switch (errorCode) {
                    case 4:
                        Log.e(TAG, "控件处在不可见状态");
                        break;
                    case 2:
                        Log.e(TAG, "资源还没准备好");
                        break;
                    case 3:
                        Log.e(TAG, "展示间隔限制");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSpotClosed() {
                Log.d(TAG,"轮播插屏被关闭");
            }

            @Override
            public void onSpotClicked(boolean b) {
                Log.d(TAG,"轮播插屏被点击");
                Log.i(TAG, String.format("是否是网页广告？%s", b ? "是" : "不是"));
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // SpotManager is told about each pause, stop and destroy so it follows this activity's
        // lifecycle.
        SpotManager.getInstance(this).onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        SpotManager.getInstance(this).onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpotManager.getInstance(this).onDestroy();
    }
}
