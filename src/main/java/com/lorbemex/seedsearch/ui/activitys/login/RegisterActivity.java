/*
 * Registration form with the same agreement, phone and empty-password checks as login, plus a
 * minimum password length of four. It then calls register on the login view model. On success it
 * shows a toast and finishes, returning to the screen that opened it. On failure it shows the
 * returned message as a toast and in the prompt text.
 */
package com.lorbemex.seedsearch.ui.activitys.login;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityRegisterBinding;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.ui.login.LoginViewModel;
import com.solneto.xbqcore.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 注册界面
 */
@Route(path = Navigations.LOCATION_ACT_REGISTER)
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding, LoginViewModel> {
    /**
     * Same eleven-digit rule as login: a leading 1, a second digit from 2 to 9, then nine digits.
     */
    private final Pattern phone_pattern = Pattern.compile("^(12|13|14|15|16|17|18|19)\\d{9}$");

    @Override
    protected void initView() {
        setTitle("注册");
        viewBinding.tvProtocol.setOnClickListener(view -> goProtocol());
        viewBinding.tvRegister.setOnClickListener(view -> register());
        viewBinding.tvGoLogin.setOnClickListener(view -> goLogin());
    }

    private void register() {
        String password = viewBinding.etPassword.getText().toString();
        String phone = viewBinding.etPhone.getText().toString();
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
        // Length counts characters, so "abc" is rejected and "abcd" passes; this check runs only
        // after the empty check above.
        if (password.length() < 4) {
            viewBinding.tvLoginPrompt.setText("密码不能少于4位");
            return;
        }
        viewModel.register(phone, password);
    }

    private void goProtocol() {
        Navigations.goActWeb("用户协议", "file:///android_asset/disclaimer.html");
    }

    private void goLogin() {
        // Going to login just finishes this screen, returning to the screen beneath it instead of
        // opening a new one.
        finish();
    }

    @Override
    protected void initObservers() {
        viewModel.registerLiveData.observe(this, (response) -> {
            if (response.success()) {
                ToastUtils.showToast("注册成功");
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
                viewBinding.tvLoginPrompt.setText(response.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断手机号是否正确
     */
    public boolean isPhone(String phone) {
        return phone_pattern.matcher(phone).matches();
    }


}
