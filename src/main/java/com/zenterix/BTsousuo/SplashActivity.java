/*
 * Launch screen that initialises Bmob with a key decrypted from a fixed string, goes full-screen,
 * shows the logo layout and then shows a Youmi splash ad whose target window is MainActivity. The
 * ad SDK is set up only once the permissions PermissionHelper asks for are in place: directly
 * below API 23 or when already granted, otherwise through onAllGranted after the system dialog.
 * The dialog result comes back through onRequestPermissionsResult and onActivityResult, which
 * forward everything to the helper. Any exception thrown during onCreate skips the splash and
 * opens MainActivity straight away.
 */
package com.zenterix.BTsousuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.bmob.v3.Bmob;

import com.snail.application.AppManager;

import net.youmi.android.AdManager;
import net.youmi.android.normal.spot.SplashViewSettings;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.spot.SpotManager;

public class SplashActivity extends Activity {
    /**
     * The activity itself, kept for the ad SDK calls and the animation loader inside listeners.
     */
    private Context context;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bmob.initialize(this, CipherUtils.decrypt("11961855779B1B0BECBAC9247EFB54A1AEA1231E8A9F6E023D6CC0D082C35F5C0B5401C4B5830DD62ABD4A2057ED93C3"));
            context = this;
            //全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏显示
            // Android requires requestWindowFeature before setContentView, which is why the layout
            // is set only after it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

            setContentView(R.layout.logo);
            AppManager.getInstance().addActivity(this);

            permissionHelper = new PermissionHelper(this);
            permissionHelper.setOnApplyPermissionListener(new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onAllGranted() {
                    Log.i("youmi-demo", "All of requested permissions has been granted, so run app logic.");
                    initAds();
                }
            });
            // Before API 23, permissions are granted at install time, so the ad setup can run at
            // once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.d("youmi-demo", "The api level of system is lower than 23, so run app logic directly.");
                initAds();
            } else {
                if (permissionHelper.checkPermissions()) {
                    Log.d("youmi-demo", "All of requested permissions has been granted, so run app logic directly.");
                    initAds();
                } else {
                    // Some of permissions haven't been granted.
                    Log.i("youmi-demo", "Some of requested permissions hasn't been granted, so apply permissions first.");
                    // The user's answer arrives in onRequestPermissionsResult, which hands it to
                    // the helper; the helper then calls onAllGranted.
                    permissionHelper.requestPermissions();
                }
            }
        } catch (Exception ex) {
            // Any exception during setup, including a failed key decryption or Bmob
            // initialisation, skips the splash and opens MainActivity directly.
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions request result delegate to PermissionHelper.
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started for a result are forwarded unchanged so the helper can finish
        // its permission flow.
        permissionHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void initAds() {
        AdManager.getInstance(context).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false, true);

        // showSplashAd runs only after AdManager.init, so the spot manager works on an initialised
        // SDK.
        showSplashAd();
    }

    private void showSplashAd() {
        // 获取开屏的容器
        final RelativeLayout splashView = (RelativeLayout) findViewById(R.id.splashview);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        buttonLayoutParams.addRule(RelativeLayout.ABOVE, R.id.cutline);
        // 展示开屏
        SplashViewSettings splashViewSettings = new SplashViewSettings();
        // 设置跳转的窗口类
        splashViewSettings.setTargetClass(MainActivity.class);
        // 设置开屏的容器
        splashViewSettings.setSplashViewContainer(splashView);

        // 展示开屏广告
        SpotManager.getInstance(context)
                .showSplash(context, splashViewSettings, new SpotListener() {

                    @Override
                    public void onShowSuccess() {
                        Log.d("youmi-demo", "开屏展示成功");
                        // The container is made visible and faded in only once the ad has actually
                        // been shown.
                        splashView.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pic_enter_anim_alpha);
                        splashView.startAnimation(animation);
                    }

                    @Override
                    public void onShowFailed(int errorCode) {
                        Log.d("youmi-demo", "开屏展示失败");
                        // Each known error code logs its own reason; any other code logs only the
                        // general failure line.
                        switch (errorCode) {
                            case 0:
                                Log.e("youmi-demo", "无网络");
                                break;
                            case 1:
                                Log.e("youmi-demo", "无广告");
                                break;
                            case 2:
                                Log.e("youmi-demo", "资源还没准备好");
                                break;
                            case 3:
                                Log.e("youmi-demo", "展示间隔限制");
                                break;
                            case 4:
                                Log.e("youmi-demo", "控件处在不可见状态");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSpotClosed() {
                        Log.d("youmi-demo", "开屏被关闭");
                    }

                    @Override
                    public void onSpotClicked(boolean isWebPage) {
                        Log.d("youmi-demo", "开屏被点击");
                        Log.i("youmi-demo", String.format("是否是网页广告？%s", isWebPage ? "是" : "不是"));
                    }
                });
    }
}
