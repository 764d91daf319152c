/*
 * Shows five fragment pages in a ViewPager, with five buttons acting as tabs, and keeps the
 * highlighted tab in step with the visible page. A tap goes through onClick, which sets the page
 * and restyles the buttons; a swipe reaches onPageSelected, which applies the same styling, so the
 * two paths must stay in agreement. Buttons map to pages out of numeric order: btn1 to 0, btn3 to
 * 1, btn4 to 2, btn5 to 3, btn2 to 4. The back key needs two presses within two seconds before
 * AppManager exits the app.
 */
package com.zenterix.BTsousuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zenterix.BTsousuo.bubuqing.Tj_bubuding;
import com.zenterix.BTsousuo.bubuqing.bubuqing_sousuo;
import com.zenterix.BTsousuo.bubuqing.dm_bubuqing;
import com.zenterix.BTsousuo.bubuqing.ds_bubuqing;
import com.zenterix.BTsousuo.bubuqing.dy_bubuqing;
import com.zenterix.BTsousuo.bubuqing.zy_bubuqing;
import com.snail.application.AppManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Bubuqing_FragmentActivity extends FragmentActivity {
	private ViewPager viewPager;
	private FragmentPagerAdapter adapter;
	/**
	 * Page order; an index in this list is the ViewPager position used by the switch cases below.
	 */
	private List<Fragment> fragments;
	/**
	 * The selected button always gets black text and the others white; btn1 toggles between
	 * sousuo_bt1 (selected) and sousuo_bt2, btn2 between sousuo2_bt1 and sousuo2_bt2, and btn3 to
	 * btn5 between sousuo2_bt3_2 and sousuo2_bt3.
	 */
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bubuqing_fragmentactivity);

		// Registers this screen with AppManager, the same object whose exitApp is called from
		// onKeyDown.
		AppManager.getInstance().addActivity(this); //加入回退栈
		btn1 = (Button) findViewById(R.id.bubuqing_bt1);
		btn3 = (Button) findViewById(R.id.bubuqing_bt3);
		btn4 = (Button) findViewById(R.id.bubuqing_bt4);
		btn5 = (Button) findViewById(R.id.bubuqing_bt5);
		btn2 = (Button) findViewById(R.id.bubuqing_bt2);

		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// Keeps one neighbour on each side attached; farther pages are detached by
		// FragmentPagerAdapter and rebuild their views when revisited, while their fragment
		// instances remain.
		viewPager.setOffscreenPageLimit(1);

		fragments = new ArrayList<Fragment>();
		Tj_bubuding recommendPage = new Tj_bubuding();
		
		dy_bubuqing moviePage = new dy_bubuqing();

		ds_bubuqing seriesPage = new ds_bubuqing();

		zy_bubuqing varietyPage = new zy_bubuqing();

		dm_bubuqing animePage = new dm_bubuqing();

		// The adding order fixes each page index: recommendPage is 0 and animePage is 4.
		fragments.add(recommendPage);
		fragments.add(moviePage);
		fragments.add(seriesPage);
		fragments.add(varietyPage);
		fragments.add(animePage);
 
		// getItem hands back the prebuilt instances; the adapter only calls it when the fragment
		// manager holds no fragment for that position yet, so after a state restore the manager's
		// existing fragments are used instead.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(adapter);

		// onPageSelected fires for swipes and also for setCurrentItem calls from onClick whenever
		// the page actually changes.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Each case marks one button selected and resets the other four; the button chosen
				// follows the page mapping, not the button's number.
				switch (position) {
				case 0:
					btn2.setTextColor(Color.parseColor("#FFFFFF"));
					btn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					btn1.setTextColor(Color.parseColor("#000000"));
					btn1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt1));

					btn3.setTextColor(Color.parseColor("#FFFFFF"));
					btn3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));

					btn4.setTextColor(Color.parseColor("#FFFFFF"));
					btn4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn5.setTextColor(Color.parseColor("#FFFFFF"));
					btn5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					break;
					
				// Position 1 belongs to btn3, not btn2.
				case 1:
					btn3.setTextColor(Color.parseColor("#000000"));
					btn3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));

					btn1.setTextColor(Color.parseColor("#FFFFFF"));
					btn1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));

					btn2.setTextColor(Color.parseColor("#FFFFFF"));
					btn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					btn4.setTextColor(Color.parseColor("#FFFFFF"));
					btn4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn5.setTextColor(Color.parseColor("#FFFFFF"));
					btn5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					break;
					
				case 2:
					btn4.setTextColor(Color.parseColor("#000000"));
					btn4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));

					btn1.setTextColor(Color.parseColor("#FFFFFF"));
					btn1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));

					btn2.setTextColor(Color.parseColor("#FFFFFF"));
					btn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					btn3.setTextColor(Color.parseColor("#FFFFFF"));
					btn3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn5.setTextColor(Color.parseColor("#FFFFFF"));
					btn5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					break;
					
				case 3:
					btn5.setTextColor(Color.parseColor("#000000"));
					btn5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));

					btn1.setTextColor(Color.parseColor("#FFFFFF"));
					btn1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));

					btn2.setTextColor(Color.parseColor("#FFFFFF"));
					btn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					btn4.setTextColor(Color.parseColor("#FFFFFF"));
					btn4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn3.setTextColor(Color.parseColor("#FFFFFF"));
					btn3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					break;
					
				// The last page maps back to btn2, which has its own selected drawable,
				// sousuo2_bt1.
				case 4:
					btn1.setTextColor(Color.parseColor("#FFFFFF"));
					btn1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));

					btn2.setTextColor(Color.parseColor("#000000"));
					btn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt1));

					btn3.setTextColor(Color.parseColor("#FFFFFF"));
					btn3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn4.setTextColor(Color.parseColor("#FFFFFF"));
					btn4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					btn5.setTextColor(Color.parseColor("#FFFFFF"));
					btn5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					
					break;

				default:
					break;
				}
			}

			// Required by the interface and left empty, so styling changes only on selection,
			// never while a drag is in progress.
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Tab cases repeat the styling of the matching onPageSelected case, so any change to one
	 * branch has to be mirrored in the other.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the bubuqing_sousuo screen without passing any extras.
		case R.id.bubuqing_ss:
			Intent intent = new Intent();
			intent.setClass(Bubuqing_FragmentActivity.this,
					bubuqing_sousuo.class);
			startActivity(intent);
			break;

		case R.id.bubuqing_bt1:
			// If page 0 is already current, setCurrentItem dispatches no selection event, so the
			// styling below is what refreshes the tabs in that case; otherwise it duplicates the
			// listener's identical values.
			viewPager.setCurrentItem(0);

			btn2.setTextColor(Color.parseColor("#FFFFFF"));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));

			btn1.setTextColor(Color.parseColor("#000000"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt1));

			btn3.setTextColor(Color.parseColor("#FFFFFF"));
			btn3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			btn4.setTextColor(Color.parseColor("#FFFFFF"));
			btn4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			btn5.setTextColor(Color.parseColor("#FFFFFF"));
			btn5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			break;

		case R.id.bubuqing_bt3:
			// btn3 drives page 1.
			viewPager.setCurrentItem(1);

			btn3.setTextColor(Color.parseColor("#000000"));
			btn3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));

			btn1.setTextColor(Color.parseColor("#FFFFFF"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));

			btn2.setTextColor(Color.parseColor("#FFFFFF"));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));

			btn4.setTextColor(Color.parseColor("#FFFFFF"));
			btn4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			btn5.setTextColor(Color.parseColor("#FFFFFF"));
			btn5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			break;

		case R.id.bubuqing_bt4:
			// btn4 drives page 2.
			viewPager.setCurrentItem(2);

			btn4.setTextColor(Color.parseColor("#000000"));
			btn4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));

			btn1.setTextColor(Color.parseColor("#FFFFFF"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));

			btn2.setTextColor(Color.parseColor("#FFFFFF"));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));

			btn3.setTextColor(Color.parseColor("#FFFFFF"));
			btn3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			
			btn5.setTextColor(Color.parseColor("#FFFFFF"));
			btn5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			break;

		case R.id.bubuqing_bt5:
			// btn5 drives page 3.
			viewPager.setCurrentItem(3);

			btn5.setTextColor(Color.parseColor("#000000"));
			btn5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));

			btn1.setTextColor(Color.parseColor("#FFFFFF"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));

			btn2.setTextColor(Color.parseColor("#FFFFFF"));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt2));

			btn4.setTextColor(Color.parseColor("#FFFFFF"));
			btn4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			
			btn3.setTextColor(Color.parseColor("#FFFFFF"));
			btn3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			break;
			
		case R.id.bubuqing_bt2:
			// btn2 drives the last page, index 4.
			viewPager.setCurrentItem(4);
			
			btn1.setTextColor(Color.parseColor("#FFFFFF"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));
			
			btn2.setTextColor(Color.parseColor("#000000"));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sousuo2_bt1));
			
			btn3.setTextColor(Color.parseColor("#FFFFFF"));
			btn3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			btn4.setTextColor(Color.parseColor("#FFFFFF"));
			btn4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			btn5.setTextColor(Color.parseColor("#FFFFFF"));
			btn5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			
			break;

		default:
			break;
		}
	}
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime;
	//退出
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				// Example: a press at time t shows the toast and stores t; a press at t+1500 gives
				// 1500, not over 2000, and exits; a press at t+2500 instead shows the toast again
				// and restarts the window.
				if((System.currentTimeMillis()-lastBackPressTime) > 2000){
					lastBackPressTime = System.currentTimeMillis();
					CommonUtils.showToast(getApplicationContext(), "再按一次退出程序");
				}else{
					AppManager.getInstance().exitApp();//退出程序
				}
				// Returning true consumes every back press, so the default handling never finishes
				// this activity on its own.
				return true;
			}
			// Keys other than back keep their default behaviour.
			return super.onKeyDown(keyCode, event);
		}
}
