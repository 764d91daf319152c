/*
 * Detail screen for one picked video. It shows the zhujiao and imgUrl extras, then a two-page
 * ViewPager with a JuJi fragment at index 0 and a JieShao fragment at index 1. Two buttons switch
 * pages and mark the active one by giving the selected button the highlight colour and the other
 * black. onPageSelected applies the same colouring when the user swipes.
 */
package com.zenterix.BTsousuo.yk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zenterix.BTsousuo.R;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.util.ArrayList;
import java.util.List;

public class Yk_JianJie extends FragmentActivity {

	private Button yk_jianJieButton, yk_jiJiButton;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_jianjie);
		AppManager.getInstance().addActivity(this);
		// Callers must supply extras; getExtras returns null when none were put, and the first
		// getString would then throw.
		Bundle extras = getIntent().getExtras();
		yk_jiJiButton = (Button) findViewById(R.id.yk_jianjie_juji);
		yk_jianJieButton = (Button) findViewById(R.id.yk_jianjie_jieshao);
		TextView titleView = (TextView) findViewById(R.id.yk_jianjie_title);
		titleView.setText(extras.getString("zhujiao"));

		NetworkImageView imageView = (NetworkImageView) findViewById(R.id.id_yk_jianjie_im);
		imageView.setImageUrl(extras.getString("imgUrl"), DataInitializer.getImageLoader());

		// 初始化ViewPager
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// With a limit of 1 and only two pages, both fragments stay attached, so JieShao's
		// description load starts while page 0 is still shown.
		viewPager.setOffscreenPageLimit(1);// 设置缓存页面数
		fragments = new ArrayList<Fragment>();
		JieShao jieShao = new JieShao();
		JuJi juJi = new JuJi();
		// This insertion order fixes the indices that onPageSelected and onClick rely on: JuJi at
		// 0 and JieShao at 1.
		fragments.add(juJi);
		fragments.add(jieShao);

		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}

		};
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					yk_jianJieButton.setTextColor(Color.parseColor("#000000"));
					yk_jiJiButton.setTextColor(Color.parseColor("#ff459e4a"));

					break;
				case 1:

					yk_jiJiButton.setTextColor(Color.parseColor("#000000"));
					yk_jianJieButton.setTextColor(Color.parseColor("#ff459e4a"));
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.YK_jianjie_back:
			finish();
			break;
		case R.id.yk_jianjie_juji:
			// setCurrentItem fires onPageSelected only when the page actually changes, so
			// colouring here directly also covers a tap on the page already shown.
			viewPager.setCurrentItem(0);
			yk_jianJieButton.setTextColor(Color.parseColor("#000000"));
			yk_jiJiButton.setTextColor(Color.parseColor("#ff459e4a"));
			break;
		case R.id.yk_jianjie_jieshao:
			viewPager.setCurrentItem(1);
			yk_jiJiButton.setTextColor(Color.parseColor("#000000"));
			yk_jianJieButton.setTextColor(Color.parseColor("#ff459e4a"));
			break;
		default:
			break;
		}
	}

}
