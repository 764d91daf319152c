/*
 * Lets a logged-in user bind an email address to the account. bonClick reads the field, shows the
 * waiting view and sends a Bmob update for the current user, registered through addSubscription.
 * The asynchronous done callback hides the waiting view, then either stores the address in
 * AppConfig.email and locks the form, or shows a dialog whose text is chosen by the error code.
 */
package com.zenterix.BTsousuo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zenterix.BTsousuo.bmob.BaseActivity;
import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;

public class BangDingEamil extends BaseActivity {
	private EditText eamil_tv;
	private Button bangding_bt;
	private View waiting;
	/**
	 * Text captured at the last bind tap; the callback copies this field, not the EditText, into
	 * AppConfig.email.
	 */
	private String eamil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangdingeamil);
		AppManager.getInstance().addActivity(this);//加入回退栈
		eamil_tv=(EditText) findViewById(R.id.bangding_eamil);
		bangding_bt=(Button) findViewById(R.id.bangding_bt);
		waiting=findViewById(R.id.waiting);

	}

	public void bonClick(View v) {

		switch (v.getId()) {
		case R.id.yk_diangshi_back://退出
			finish();
			break;
		
		case R.id.bangding_bt://绑定
			eamil = eamil_tv.getText().toString();
			// Only an exactly empty string is rejected here; an input of spaces passes on to the
			// server.
			if(eamil.equals("")){
				CommonUtils.showToast(this,"你还没有填定邮箱");
    		}else{

    			// Shown before the login check, so the not-logged-in branch has to hide it again.
    			waiting.setVisibility(View.VISIBLE);
    			MyUser user = BmobUser.getCurrentUser(MyUser.class);
    			if(user != null){
					// A fresh MyUser with only the email set is saved against the current user's
					// objectId, so only that field is sent in the update.
					MyUser newUser = new MyUser();
					newUser.setEmail(eamil);
					addSubscription(newUser.update(user.getObjectId(), new UpdateListener() {

						@Override
						public void done(BmobException e) {
							if(e==null){
								waiting.setVisibility(View.GONE);
								CommonUtils.showToast(BangDingEamil.this, "绑定信箱成功");
								AppConfig.email=eamil;
								// Locking the field and button after success stops a second bind
								// from this screen.
								eamil_tv.setEnabled(false);
								bangding_bt.setEnabled(false);
								bangding_bt.setText("绑定成功");
								
							}else{
								int code = e.getErrorCode();
								waiting.setVisibility(View.GONE);
								// Codes 203 and 301 get fixed messages; any other code shows the
								// server message followed by the code.
								switch (code) {
								case 203:
									showAlertDialog("绑定失败", "绑定信箱失败,信箱已经存在");
									break;
								case 301:
									showAlertDialog("绑定失败", "绑定信箱失败,信箱格式不正确");
									break;

								default:
									showAlertDialog("绑定失败", "绑定信箱失败,"+e.getMessage()+"错误代码:"+code);
									break;
								}
							}
						}
					}));
    			}else{
					waiting.setVisibility(View.GONE);
					CommonUtils.showToast(this,"还没登录");
				}
    				
    		}
			break;

		default:
			break;
		}

	}
	/**
	 * 显示 alter
	 */
	private void showAlertDialog(String Title,String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Title);
		// Not cancelable, so only the button closes it; its empty listener relies on the dialog's
		// default dismiss.
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

}
