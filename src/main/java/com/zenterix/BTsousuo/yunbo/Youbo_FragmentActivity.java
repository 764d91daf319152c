/*
 * Hosts a two-page ViewPager holding a dy_yun page and a ds_yun page, with two tab buttons that
 * show which page is current. Pages change two ways: swipes reach onPageSelected and taps reach
 * onClick. Both paths apply the same text-colour and background pairs, so a style change in one
 * block needs the same change in the other. onClick also closes the screen or opens the download
 * and sousuo activities, and onCreate registers the activity with AppManager.
 */
package com.zenterix.BTsousuo.yunbo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zenterix.BTsousuo.Download.ui.Download_FragmentActivity;
import com.zenterix.BTsousuo.R;
import com.snail.application.AppManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Youbo_FragmentActivity extends FragmentActivity {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter asapter;
    private Button tabButton1;
    private Button tabButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunbo_fragmentactivity);
        AppManager.getInstance().addActivity(this);
        tabButton1 = (Button) findViewById(R.id.sou_bt1);
        tabButton2 = (Button) findViewById(R.id.sou_bt2);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // With only two pages, a limit of one keeps both fragments alive, so switching tabs never
        // recreates either.
        viewPager.setOffscreenPageLimit(1);
        // List order fixes the page indices: dy_yun is page 0 and ds_yun is page 1, matching the
        // switch cases below and the sou_bt1/sou_bt2 handlers.
        fragments = new ArrayList<Fragment>();
        Fragment tab01 = new dy_yun();
        Fragment tab02 = new ds_yun();
        fragments.add(tab01);
        fragments.add(tab02);

        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment tagged
        // for that position, so after a state restore the restored fragments are used instead of
        // these new instances.
        asapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(asapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滚动事件
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives sou_bt1 black text on sousuo_bt1 and sou_bt2 white text on
                // sousuo2_bt2; position 1 swaps them to white on sousuo_bt2 and black on
                // sousuo2_bt1.
                switch (position) {
                    case 0:
                        tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
                        tabButton2.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.sousuo2_bt2));
                        tabButton1.setTextColor(Color.parseColor("#000000"));
                        tabButton1.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.sousuo_bt1));
                        break;
                    case 1:
                        tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
                        tabButton1.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.sousuo_bt2));

                        tabButton2.setTextColor(Color.parseColor("#000000"));
                        tabButton2.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.sousuo2_bt1));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs. A tab
     * tap restyles the buttons directly. When the page really changes, setCurrentItem also fires
     * onPageSelected, which applies the same styles again.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iqy_bt:
                finish();
                break;
            case R.id.sou_bt1:
                viewPager.setCurrentItem(0);
                tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
                tabButton2.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.sousuo2_bt2));
                tabButton1.setTextColor(Color.parseColor("#000000"));
                tabButton1.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.sousuo_bt1));
                break;
            case R.id.sou_bt2:

                viewPager.setCurrentItem(1);
                tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
                tabButton1.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.sousuo_bt2));
                tabButton2.setTextColor(Color.parseColor("#000000"));
                tabButton2.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.sousuo2_bt1));
                break;
            // Starts the download screen on top of this one, so this activity stays in the back
            // stack.
            case R.id.mai_download:
                Intent download = new Intent();
                download.setClass(Youbo_FragmentActivity.this, Download_FragmentActivity.class);
                startActivity(download);

                break;
            case R.id.yunbo_ss:
                 Intent i = new Intent();
                 i.setClass(this, sousuo.class);
                 startActivity(i);
                break;

            default:
                break;
        }
    }
}
