/*
 * Shows the logged-in account's ID, membership state and masked email, and routes its buttons to
 * sub-screens, logout, sharing or membership signup. The login name comes from the "config"
 * preferences under "na", while membership, email and bound device come from static AppConfig
 * fields. Buttons that open account-changing screens set the static fromSubPage flag, and onResume
 * then waits three seconds before re-reading state. Two dialogs clear the stored credentials and
 * membership fields: one exits the app, the other closes only this screen.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.zenterix.BTsousuo.bmob.fk;
import com.zenterix.BTsousuo.longin.kthy2;
import com.zenterix.BTsousuo.longin.longin;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.plays.collection_play;
import com.zenterix.BTsousuo.v99.collection2;
import com.snail.application.AppManager;

public class Personal extends Activity {
	private TextView idText,vipText,emailText;
	private SharedPreferences prefs;
	private String userName;
	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime;
	/**
	 * Static so it survives while a sub-screen is in front; the delayed refresh in onResume clears
	 * it.
	 */
	public static boolean fromSubPage = false;
	private View waitingView;
	/**
	 * Limits the email-binding prompt in onResume to once per instance of this screen.
	 */
	private boolean bindPromptShown = false;
	@Override
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		AppManager.getInstance().addActivity(this);
		waitingView = findViewById(R.id.waiting);
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		idText = (TextView) findViewById(R.id.personal_name);
		vipText = (TextView) findViewById(R.id.personal_vip);
		emailText = (TextView) findViewById(R.id.personal_eamil);
		refreshUserInfo();
	}
	
	/**
	 * An empty stored name counts as logged out; the device check at the end runs whether or not
	 * anyone is logged in.
	 */
	private void refreshUserInfo() {
		userName = prefs.getString("na", "");
		if(userName.equals("")){
			idText.setText("ID:");
			vipText.setText("未登录");
		}else{
			idText.setText("ID:"+userName);
			if(AppConfig.isVip){
				if(AppConfig.isLifetimeVip){
					vipText.setText("永久VIP会员");
				}else if(AppConfig.vipExpiryDate!=null&&!AppConfig.vipExpiryDate.equals("")){
					vipText.setText("VIP会员 有效期至:"+AppConfig.vipExpiryDate);
				}
			}else{
				vipText.setText("普通帐号");
			}
			// A null email leaves the label unchanged, while an empty one offers binding.
			if(AppConfig.email!=null){
				if(!AppConfig.email.equals("")){
					System.out.print("======"+AppConfig.email);
					// Mask the 4th to 6th characters of the bound address (as many as there are)
					int len=AppConfig.email.length();
					String maskedEmail= AppConfig.email.substring(0,Math.min(3,len))+"***"+AppConfig.email.substring(Math.min(6,len));
					emailText.setText("已绑定邮箱 "+ maskedEmail);
				}else{
					emailText.setText("绑定邮箱");
				}
			}
		}
	
		// A device mismatch raises the warning only for members; non-members pass silently.
		if(!AppConfig.boundDeviceId.equals(CommonUtils.getDeviceId(Personal.this))){
			if(AppConfig.isVip){
				showAccountWarningDialog("帐号安全警告","发现你帐号在多个设备登录,请用原设备登录");
			}
		}
		
	}

	/**
	 * Branches that depend on login re-read the name from preferences, so a change made by another
	 * screen is seen.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pe_yh:
			userName = prefs.getString("na", "");
			if (userName.equals("")) {
				fromSubPage = true;
				intent.setClass(this, longin.class);
				startActivity(intent);
			}else{
				CommonUtils.showToast(this, "你已是登录");
			}
			break;
		case R.id.per_tc_bt:
			userName = prefs.getString("na", "");
			if (!userName.equals("")) {
				showLogoutDialog("注销帐号","注销后软件将不会自动登录  退出前请牢记你的帐号与密码");
			}else{
				CommonUtils.showToast(this, "还没登录");
			}
			break;
		case R.id.pe_mm:
			userName = prefs.getString("na", "");
			if (userName.equals("")) {
				CommonUtils.showToast(this, "还没登录");
			}else{
				fromSubPage = true;
				intent.setClass(this, xgmm.class);
				startActivity(intent);
			}
			break;
		case R.id.pe_play_jl:
			intent.setClass(this, collection_play.class);
			startActivity(intent);
			break;
		case R.id.pe_sc:
			intent.setClass(this, collection2.class);
			startActivity(intent);
			break;
		case R.id.pe_fk:
			intent.setClass(this, fk.class);
			startActivity(intent);
			break;
		case R.id.pe_bz:
			intent.setClass(this, bzsm.class);
			startActivity(intent);
			break;
		case R.id.pe_gy:
			intent.setClass(this, gywm.class);
			startActivity(intent);
			break;
		case R.id.pe_gx:
			intent.setClass(this, mz.class);
			startActivity(intent);
			break;
		case R.id.pe_hy:
			    userName = prefs.getString("na", "");
			    if(userName.equals("")){
			    	CommonUtils.showToast(this, "你还没有注册帐号");
				}else{
					// When getDeviceId returns the fixed string compared here, membership signup
					// is refused with a toast.
					if(CommonUtils.getDeviceId(this).equals("000000000000000")){
						CommonUtils.showToast(this, "你禁止了软件获取本机码权限 无法开通会员");
					}else{
						if(AppConfig.isVip){
							CommonUtils.showToast(this, "你已是会员");
						}else{
							fromSubPage = true;
							intent.setClass(this, kthy2.class);
							startActivity(intent);
						}
					}
				}
			break;
		case R.id.pe_fx:
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "天下TV-手机看片神器 邀您共赏最新VIP电影电视剧 下载即送各大视频网站VIP会员\n下载地址:http://www.download.example");
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		case R.id.pe_eamil:
			userName = prefs.getString("na", "");
			
			if(userName.equals("")){
				CommonUtils.showToast(this, "还没登录");
			}else{
				// A null email is treated as unloaded data and asks for a restart; only an empty
				// string opens the binding screen.
				if(AppConfig.email==null){
					CommonUtils.showToast(this, "数据出错 请重启下软件后 再来试试");
				}else{
					if(!AppConfig.email.equals("")){
						CommonUtils.showToast(this, "你已绑定邮箱");
					}else{
						fromSubPage = true;
						intent.setClass(this, BangDingEamil.class);
						startActivity(intent);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh and the clearing of the flag happen together, 3000 ms later, when the posted
		// runnable runs on the main thread.
		if(fromSubPage){
			prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
			userName = prefs.getString("na", "");
			waitingView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					refreshUserInfo();
					fromSubPage = false;
					waitingView.setVisibility(View.GONE);
				}
			}, 3000);
		}
		// This prompt is checked at once, not after the delay; userName is already set because
		// onCreate's refresh runs before the first onResume.
		if (AppConfig.isVip) {
			if (AppConfig.email == null || AppConfig.email.equals("")) {
				if(!userName.equals("")&&!bindPromptShown){
					bindPromptShown = true;
					new ConfirmDialog(Personal.this, "请绑定邮箱 可用于找回帐号与密码 否则帐号或密码丢失无法找回", "丢了算了", "绑定邮箱").setListener(new ConfirmDialog.ConfirmDialogListener() {
								@Override
								public void onConfirm() {
									fromSubPage = true;
									Intent intent = new Intent();
									intent.setClass(Personal.this, BangDingEamil.class);
									startActivity(intent);
								}
								@Override
								public void onCancel() {
								}
						});
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;
		// A press at 10000 ms records the time and shows the hint; one at 11500 ms, within 2000
		// ms, calls exitApp, while one at 12500 ms would only restart the window.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				CommonUtils.showToast(getApplicationContext(), "再按一次退出程序");
			} else {
				AppManager.getInstance().exitApp();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	
	/**
	 * The neutral button erases the stored name and password, logs out of Bmob and resets the
	 * membership fields before exitApp is called.
	 */
	private void showLogoutDialog(String header,String text) {
			    
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(header);
			    builder.setCancelable(true);
			    builder.setMessage(text);
			    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			      }
			    });
			    builder.setNeutralButton("注销帐号", new DialogInterface.OnClickListener() {
			    	 public void onClick(DialogInterface dialog, int which) {
			    		 SharedPreferences.Editor editor = prefs.edit();
			    		 editor.putString("na", "");
			    		 editor.putString("ps", "");
			    		 editor.commit();
				    	 BmobUser.logOut();
				    	 AppConfig.isVip=false;
				    	 AppConfig.isLifetimeVip=false;
				    	 AppConfig.accountCount=0;
				    	 AppConfig.accountTotal=0;
				    	 AppManager.getInstance().exitApp();
			    	 }
			    });
			    builder.show();
	}
	/**
	 * Not cancelable, so the user must either rebind or log out; both buttons finish only this
	 * screen.
	 */
	private void showAccountWarningDialog(String header,String text) {
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(header);
	    builder.setCancelable(false);
	    builder.setMessage(text);
	    builder.setNegativeButton("重新绑定", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
			      	Intent in = new Intent();
					in.setClass(Personal.this, banding.class);
					startActivity(in);
					finish();
	      }
	    });
	    builder.setNeutralButton("退出帐号", new DialogInterface.OnClickListener() {
	    	 public void onClick(DialogInterface dialog, int which) {
	    		 SharedPreferences.Editor editor = prefs.edit();
	    		 editor.putString("na", "");
	    		 editor.putString("ps", "");
	    		 editor.commit();
		    	 BmobUser.logOut();
		    	 AppConfig.isVip=false;
		    	 AppConfig.isLifetimeVip=false;
		    	 AppConfig.accountCount=0;
		    	 AppConfig.accountTotal=0;
		    	 finish();
	    	 }
	    });
	    builder.show();
	}
}
