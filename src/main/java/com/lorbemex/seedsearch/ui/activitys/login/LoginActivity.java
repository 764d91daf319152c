/*
 * Login form that checks phone and password locally and then passes them to the shared login view
 * model. On success, ads are initialised from the configs in the cached login data, and the movie
 * interface is prepared off the UI thread before the main screen opens and this one finishes. A
 * failed login shows the returned message both as a toast and in the prompt text. The back button
 * is hidden.
 */
package com.lorbemex.seedsearch.ui.activitys.login;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityLoginBinding;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqad.utils.XbqAd;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.ui.login.LoginViewModel;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.ToastUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
@Route(path = Navigations.LOCATION_ACT_LOGIN)
public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {
    /**
     * Accepts exactly eleven digits: a leading 1, a second digit from 2 to 9, then nine more. For
     * example, "13812345678" matches, while "11812345678" and any ten-digit input fail.
     */
    private final Pattern phone_pattern = Pattern.compile("^(12|13|14|15|16|17|18|19)\\d{9}$");

    @Override
    protected void initView() {
        hiddenBack();
        setTitle("登录");
        viewBinding.tvLogin.setOnClickListener(view -> login());
        viewBinding.tvProtocol.setOnClickListener(view -> goProtocol());
        viewBinding.tvGoRegister.setOnClickListener(view -> goRegister());
    }

    private void goRegister() {
        Navigations.goActRegister();
    }

    private void goProtocol() {
        Navigations.goActWeb("用户协议", "file:///android_asset/disclaimer.html");
    }


    private void login() {
        String password = viewBinding.etPassword.getText().toString();
        String phone = viewBinding.etPhone.getText().toString();
        // Checks run in order (agreement box, phone format, empty password), and the first failure
        // writes its prompt and stops, so only one message shows.
        if (!viewBinding.cbProtocol.isChecked()) {
            viewBinding.tvLoginPrompt.setText("请先阅读用户协议");
            return;
        }
        if (!isPhone(phone)) {
            viewBinding.tvLoginPrompt.setText("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            viewBinding.tvLoginPrompt.setText("请输入密码");
            return;
        }
        viewModel.login(phone, password);
    }


    @Override
    protected void initObservers() {
        viewModel.loginLiveData.observe(this, (response) -> {
            if (response.success()) {
                // Ad configs are read from the login data cached by this successful login.
                XbqAd.Companion.init(getApplicationContext(), CacheUtils.getLoginData().getConfigs());
                loadMovieInterAndGoMain();
            } else {
                ToastUtils.showToast(response.getMessage());
                viewBinding.tvLoginPrompt.setText(response.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断手机号是否正确
     */
    public boolean isPhone(String phone) {
        return phone_pattern.matcher(phone).matches();
    }



    private void loadMovieInterAndGoMain() {
        // Both movie-interface calls run on the executor and must return before the UI thread
        // opens the main screen.
        AppExecutors.runDbIO(() -> {
            MovieInterFactory.downloadJarIfNeed();
            MovieInterFactory.getMovieInter();
            runOnUiThread(() -> {
                Navigations.goActMain();
                finish();
            });
        });
    }
}
