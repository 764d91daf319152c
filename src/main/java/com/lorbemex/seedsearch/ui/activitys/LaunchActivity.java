/*
 * Startup screen that chains the app's first steps. On a first run, a blocking agreement dialog
 * must be accepted before third-party setup runs. After that, configs are fetched, and a
 * successful fetch triggers an automatic login with saved credentials. A successful login
 * initialises ads from the cached login configs and runs the ad view. Its callback then prepares
 * the movie interface on a background executor and finally opens the main screen and finishes.
 * When no usable credentials are saved, the login screen opens instead, and a failed config fetch
 * or login only shows a toast.
 */
package com.lorbemex.seedsearch.ui.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorbemex.seedsearch.BasicApp;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityLaunchBinding;
import com.lorbemex.seedsearch.utils.Navigations;
import com.lorbemex.seedsearch.utils.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solneto.xbqad.utils.XbqAd;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.customize.dialog.DialogFragmentHelper;
import com.solneto.xbqcore.net.common.vo.UserPassword;
import com.solneto.xbqcore.ui.login.LoginViewModel;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.ToastUtils;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity<ActivityLaunchBinding, LoginViewModel> {
    /**
     * Set true only when the user chooses to open the app settings page from the settings dialog,
     * and reset to false on every initView.
     */
    private boolean isGoSetting;

    @Override
    protected void initView() {
        // The stored flag defaults to true, so a fresh install shows the dialog; it becomes false
        // only when the user taps OK.
        if ((Boolean) SPUtils.getParam("sp_is_first", true)) {//第一次进入展示用户协议
            showFristEnterDialog();
        } else {
            initThereSDK();//初始化第三方
        }
        isGoSetting = false;
    }

    private void initPermissions(String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions).subscribe(granted -> {
            if (granted) {
                viewModel.getConfigs();
            } else {
                viewModel.getConfigs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this makes the window full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_launch;
    }

    @Override
    protected void initObservers() {
        // Login starts only after configs load successfully; on failure the screen stays open with
        // just a toast.
        viewModel.configsLiveData.observe(this, (response) -> {
            if (response.success()) {
                login();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        viewModel.loginLiveData.observe(this, (response) -> {
            if (response.success()) {
                // Ad setup reads configs from the login data that the successful login has just
                // cached.
                XbqAd.Companion.init(getApplicationContext(), CacheUtils.getLoginData().getConfigs());
                // The callback returns null to satisfy a function-style return type; it continues
                // the startup chain once the ad view reports completion.
                viewBinding.adview.init(() -> {
                    loadMovieInterAndGoMain();
                    return null;
                });
            } else {
                ToastUtils.showToast("登录失败，请重新打开应用");
            }
        });
    }

    private void loadMovieInterAndGoMain() {
        // Both movie-interface calls run on the executor rather than the UI thread, and navigation
        // happens only after both return.
        AppExecutors.runDbIO(() -> {
            MovieInterFactory.downloadJarIfNeed();
            MovieInterFactory.getMovieInter();
            runOnUiThread(() -> {
                // Finishing after navigation removes the startup screen from the back stack.
                Navigations.goActMain();
                finish();
            });
        });
    }

    /**
     * 自动登陆
     */
    private void login() {
        // Auto-login needs a saved record with both user name and password non-empty; any other
        // case goes to the login screen and closes this one.
        UserPassword userPassword = CacheUtils.getUserPassword();
        if (userPassword != null) {
            String userName = userPassword.getUserName();
            String password = userPassword.getPassword();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                viewModel.login(userName, password);
            } else {
                Navigations.goActLogin();
                finish();
            }
        } else {
            Navigations.goActLogin();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示首次进入应用弹窗
     */
    private void showFristEnterDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_frist_enter, null);
        String str = getResources().getString(R.string.dialog_frist_enter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // With both cancel paths disabled, only the OK or cancel button can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_content = view.findViewById(R.id.dialog_content);

        view.findViewById(R.id.tv_ok).setOnClickListener((v) -> {
            dialog.dismiss();
            // The flag is saved before setup, so later launches skip the dialog and go straight to
            // initThereSDK.
            SPUtils.setParam("sp_is_first", false);
            initThereSDK();
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener((v) -> {
            dialog.dismiss();
            // Declining closes the startup screen without running any third-party setup or network
            // calls.
            finish();
        });
        SpannableString spannableString = new SpannableString(str);
        // Span positions are counted from the end of the text: with length 40, the agreement link
        // covers indices 26 to 31 and the privacy link covers 33 to 38. Changing the string's tail
        // without adjusting these offsets moves the links.
        int length = str.length();
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigations.goActWeb("用户协议", "file:///android_asset/disclaimer.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding the draw state gives the link a red, underlined look in place of the
                // default link style.
                ds.setColor(ContextCompat.getColor(LaunchActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(agreementSpan, length - 14, length - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigations.goActWeb("隐私政策", "file:///android_asset/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LaunchActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(privacySpan, length - 7, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        // Without LinkMovementMethod, the TextView would draw the spans but never deliver clicks
        // to them.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    /**
     * 初始化第三方应用，需要同意用户协议
     */
    private void initThereSDK() {
        // Reached only after the agreement is accepted, either now or on an earlier run, so
        // third-party init never precedes consent.
        BasicApp.getIntance().agreeAndInit();
        viewModel.getConfigs();
    }

    private void showGoSettingDialog() {
        DialogFragmentHelper.showTitleConfirmDialog(getSupportFragmentManager(), "温馨提示", "在使用本软软件前需要开启以下权限，以保证能够正常使用软件。",
                "去设置", "退出", (which -> {
                    // Only the positive button acts: it opens the app's system details page and
                    // records that the user went there. Any other choice just closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startActivity(getAppDetailSettingIntent(LaunchActivity.this));
                        isGoSetting = true;
                    }
                }), true);
    }

    /**
     * 获取应用详情页面intent
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the intent start from any Context, not only an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Gingerbread the settings app's details screen is addressed by explicit class name
        // and a package extra. Otherwise, the standard details action is used with a package: URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return localIntent;
    }
}
