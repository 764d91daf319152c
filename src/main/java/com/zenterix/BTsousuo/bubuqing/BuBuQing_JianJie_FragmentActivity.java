/*
 * Shows the detail screen for one title. onCreate reads the "img" and "url" extras, shows the
 * cover, and starts DetailLoader on a background thread. The loader downloads the page, fills the
 * shared static lists and sends numbered messages to handler, which runs them on the main thread.
 * Message 2 builds the three-page pager, and its fragments take their links from those lists, so
 * the lists must be filled before that message is sent. The tab buttons and page swipes both move
 * the green highlight, and the two paths must stay in step.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class BuBuQing_JianJie_FragmentActivity extends FragmentActivity
{
	
	private ViewPager pager;
	private List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;
	private String title;
	// Text taken from the page by message 3; onCreate resets it to "" so an earlier title's text
	// is not shown for a title that has none.
	public static String notice = "";
	private Button yunpangButton, introButton, thunderButton;
	private TextView titleView;
	private NetworkImageView coverImage;			//封面图片
	private ImageLoader imageLoader;
	private String imageUrl;
	private String pageUrl;
	// Shared with the pager fragments. DetailLoader appends to these lists, and each fragment
	// copies and empties its list when it first builds its view; onCreate empties them and the
	// notice, so a title left before its pager was built leaves nothing for the next one, and a
	// loader whose title is left before its page comes adds nothing.
	public static ArrayList<Episode> thunderLinks = new ArrayList<Episode>();
	public static ArrayList<Episode> episodeLinks = new ArrayList<Episode>();
	private View waitingView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bubuqing_jianjie_fragmentactivity);
		AppManager.getInstance().addActivity(this);
		notice = "";
		thunderLinks.clear();
		episodeLinks.clear();
		waitingView = findViewById(R.id.waiting);
		yunpangButton = (Button) findViewById(R.id.bubuqing_jianjie_yunpang);
		introButton = (Button) findViewById(R.id.bubuqing_jianjie_jieshao);
		thunderButton = (Button) findViewById(R.id.bubuqing_jianjie_xl);
		titleView = (TextView) findViewById(R.id.bubuqing_jianjie_title);
		coverImage = (NetworkImageView) findViewById(R.id.id_bubuqing_jianjie_im);
		imageLoader = DataInitializer.getImageLoader();
		// Expects extras holding both "img" and "url"; pageUrl has to be set before the loader
		// starts, because the loader's run reads it.
		Bundle bundle = getIntent().getExtras();
		imageUrl = bundle.getString("img");
		coverImage.setImageUrl(imageUrl, imageLoader);
		pageUrl = bundle.getString("url");
		new Thread(new DetailLoader()).start();
	}
	
	// Built while the activity is being constructed on the main thread, so handleMessage runs
	// there and may touch views. arg1 codes: 0 load failed, 1 title text, 2 build the pager, 3
	// notice text.
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Whatever message comes first hides the spinner; later messages hide it again with no
			// effect.
			waitingView.setVisibility(View.GONE);
			switch (msg.arg1)
			{
			case 0:
				//加载失败
				CommonUtils.showToast(BuBuQing_JianJie_FragmentActivity.this, "加载失败,可返回重试");
				break;
			case 1:
				//加载片名
				title = (String) msg.obj;
				titleView.setText(title);
				break;
			case 2:
				//显示排版
				setupPager();
				break;
			case 3:
				//显示公告
				notice = (String) msg.obj;
				break;
			}
		}
	};
	
	// Posts title (1) and notice (3) before the pager message (2), and one handler delivers them
	// in order. So the title and notice are already set, and both lists already filled, when
	// setupPager runs.
	class DetailLoader implements Runnable
	{
		@Override
		public void run()
		{
			String html = CommonUtils.getHtml(pageUrl);
			// The download can take a while; if the user left in the meantime, nothing is parsed
			// or posted.
			if (isFinishing())
			{
				return;
			}
			// "-1" is treated as the failure result of getHtml.
			if (html.equals("-1"))
			{
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
			else
			{
				// An empty section sends no title message, and the title view keeps its layout
				// text.
				String section = CommonUtils.getBetween(html, "<li>片名：", "<li class=\"story\"");
				if (!section.equals(""))
				{
					// Lazy match strips each tag on its own: "<b>Name</b> (TV)" becomes "Name
					// (TV)".
					section = section.replaceAll("<[\\s\\S]*?>", "");
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = section;
					handler.sendMessage(msg);
				}
				section = CommonUtils.getBetween(html, "style=\"display:none\">", "</li>");
				// Tags become spaces rather than nothing, so words on either side of a tag stay
				// apart; the empty check runs after both replacements.
				section = section.replaceAll("&nbsp;", " ").replaceAll("<[\\s\\S]*?>", " ");
				if (!section.equals(""))
				{
					Message msg = new Message();
					msg.arg1 = 3;
					msg.obj = section;
					handler.sendMessage(msg);
				}
				Matcher matcher = CommonUtils.getMatcher(html, ("thunder://([\\s\\S]*?)\"><span>([\\s\\S]*?)</span>"));
				while (matcher.find())
				{
					Episode thunderLink = new Episode();
					thunderLink.url = "thunder://" + matcher.group(1);
					thunderLink.title = matcher.group(2);
					thunderLinks.add(thunderLink);
				}
				// The same marker is the start and the end, so only the text up to the next such
				// block is searched for episode links.
				section = CommonUtils.getBetween(html, "<div class=\"list_second\">", "<div class=\"list_second\">");
				matcher = CommonUtils.getMatcher(section, "<a href=\"([\\s\\S]*?)\"><span>([\\s\\S]*?)</span>");
				while (matcher.find())
				{
					Episode episode = new Episode();
					// The hrefs are paths on the mobile site, so the site host is put in front of
					// each one.
					episode.url = "http://m.bubulai.com" + matcher.group(1);
					episode.title = matcher.group(2);
					episodeLinks.add(episode);
				}
				// Sent even when both lists are empty; each fragment then shows its own "none"
				// toast.
				Message msg = new Message();
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}
		}
	};
	
	// The order of the fragments sets the page indexes (0 cloud, 1 thunder, 2 intro) that
	// onPageSelected and onClick rely on.
	protected void setupPager()
	{
		pager = (ViewPager) findViewById(R.id.id_viewpager);
		// Keeps one page on each side alive, so a swipe between neighbours does not rebuild them.
		pager.setOffscreenPageLimit(1);
		fragments = new ArrayList<Fragment>();
		BuBuQing_JuJi cloudFragment = new BuBuQing_JuJi();
		Bubuqing_xl thunderFragment = new Bubuqing_xl();
		bubuqing_JieShao introFragment = new bubuqing_JieShao();
		fragments.add(cloudFragment);
		fragments.add(thunderFragment);
		fragments.add(introFragment);
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int index)
			{
				return fragments.get(index);
			}

			@Override
			public int getCount()
			{
				return fragments.size();
			}
		};
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(onPageChangeListener);
	}
	// Only onPageSelected acts: it colours the tab button of the page index green and the other
	// two black.
	OnPageChangeListener onPageChangeListener = new OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			switch (index)
			{
			case 0:
				//点击云盘
				introButton.setTextColor(Color.parseColor("#000000"));
				thunderButton.setTextColor(Color.parseColor("#000000"));
				yunpangButton.setTextColor(Color.parseColor("#ff459e4a"));
				break;
			case 1:
				//点击迅雷
				thunderButton.setTextColor(Color.parseColor("#ff459e4a"));
				introButton.setTextColor(Color.parseColor("#000000"));
				yunpangButton.setTextColor(Color.parseColor("#000000"));
				break;
			case 2:
				//点击介绍
				introButton.setTextColor(Color.parseColor("#ff459e4a"));
				thunderButton.setTextColor(Color.parseColor("#000000"));
				yunpangButton.setTextColor(Color.parseColor("#000000"));
				break;
			}
		}
	};

	// Before setupPager has run, pager is null, so a tab tap throws inside the try and is dropped
	// with no colour change. Colours are set here as well because tapping the page already shown
	// does not call onPageSelected.
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.bubuqing_jianjie_back:
					finish();
				break;
				case R.id.bubuqing_jianjie_yunpang:
					//点击云盘
					pager.setCurrentItem(0);
					introButton.setTextColor(Color.parseColor("#000000"));
					thunderButton.setTextColor(Color.parseColor("#000000"));
					yunpangButton.setTextColor(Color.parseColor("#ff459e4a"));
				break;
				case R.id.bubuqing_jianjie_xl:
					//点击迅雷
					pager.setCurrentItem(1);
					yunpangButton.setTextColor(Color.parseColor("#000000"));
					introButton.setTextColor(Color.parseColor("#000000"));
					thunderButton.setTextColor(Color.parseColor("#ff459e4a"));
				break;
				case R.id.bubuqing_jianjie_jieshao:
					//点击介绍
					pager.setCurrentItem(2);
					yunpangButton.setTextColor(Color.parseColor("#000000"));
					thunderButton.setTextColor(Color.parseColor("#000000"));
					introButton.setTextColor(Color.parseColor("#ff459e4a"));
				break;
			}
		}
		catch (Exception e)
		{
			;
		}
	}

}
