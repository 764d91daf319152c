/*
 * Hosts two tabs in a ViewPager: the Downloading fragment on page 0 and DownloadFinished on page
 * 1. Each fragment is created once, and a FragmentPagerAdapter hands it out from mFragments. Two
 * buttons select the tabs: onClick switches the page and restyles them, and onPageSelected applies
 * the same styling when the user swipes. The two code paths must therefore be changed together.
 */
package com.zenterix.BTsousuo.Download.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;

import com.zenterix.BTsousuo.R;
import com.snail.application.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载ViewPager选项卡界面
 *
 */
@SuppressLint("NewApi")
public class Download_FragmentActivity extends FragmentActivity {
	
	private ViewPager viewPager;
	
	private FragmentPagerAdapter mAdapter;
	
	private List<Fragment> mFragments;
	
	private Button downloadingButton,finishedButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downlaodlist);
		
		// Registers this activity with the AppManager singleton right after the layout is set.
		AppManager.getInstance().addActivity(this);
		
		downloadingButton = (Button)findViewById(R.id.sou_bt1);
		finishedButton = (Button)findViewById(R.id.sou_bt2);
		
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// A limit of 1 keeps one page on each side of the current one, so with two pages both
		// fragments stay created.
		viewPager.setOffscreenPageLimit(1);
		
		mFragments = new ArrayList<Fragment>();
		Downloading tab01 = new Downloading();
		DownloadFinished tab02 = new DownloadFinished();
		
		mFragments.add(tab01);
		mFragments.add(tab02);
		
		// getItem returns the stored instances rather than new ones, and the list order fixes
		// which page is which.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selected tab's button gets black text and its bt1 background; the other
				// button gets white text and its bt2 background.
				switch (position) {
				case 0:
					finishedButton.setTextColor(Color.parseColor("#FFFFFF"));
					finishedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));
					downloadingButton.setTextColor(Color.parseColor("#000000"));
					downloadingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo_bt1));
					break;
				case 1:
					downloadingButton.setTextColor(Color.parseColor("#FFFFFF"));
					downloadingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo_bt2));
					finishedButton.setTextColor(Color.parseColor("#000000"));
					finishedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt1));
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void onClick(View view){
		// iqy_bt closes the activity. sou_bt1 and sou_bt2 select pages 0 and 1 and style the
		// buttons the same way onPageSelected does.
		switch (view.getId()) {
		case R.id.iqy_bt:
			finish();
			break;
		case R.id.sou_bt1:
			viewPager.setCurrentItem(0);
			finishedButton.setTextColor(Color.parseColor("#FFFFFF"));
			finishedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));
			downloadingButton.setTextColor(Color.parseColor("#000000"));
			downloadingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo_bt1));
			break;
		case R.id.sou_bt2:
			viewPager.setCurrentItem(1);
			downloadingButton.setTextColor(Color.parseColor("#FFFFFF"));
			downloadingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo_bt2));
			finishedButton.setTextColor(Color.parseColor("#000000"));
			finishedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt1));
			break;
		default:
			break;
		}
	}
	
}
