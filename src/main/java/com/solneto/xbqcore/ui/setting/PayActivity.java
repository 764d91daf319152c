package com.solneto.xbqcore.ui.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

// Completed in the sign-in issue (#3), which brings the purchase through a billing stand-in that answers unpaid.
/**
 * 充值页面: the purchase screen. Until purchases exist it only states that the paid feature is
 * not bought.
 */
@Route(path = "/act/pay")
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开通会员");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(SettingViews.column(this,
                SettingViews.text(this, "当前状态：未付费", 20),
                SettingViews.text(this, "暂不支持购买", 16)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
