/*
 * Builds the purchase screen in code: a state line, a buy button and a result line. The state
 * comes from CacheUtils.canUse for BTSEARCH, which reads the cached login configs. It is shown at
 * creation and again after each purchase answer. A tap runs the blocking pay call on the network
 * executor, then returns to the UI thread to show the back end's message.
 */
package com.solneto.xbqcore.ui.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.HttpUtils;
import com.solneto.xbqcore.net.common.CommonApiService;
import com.solneto.xbqcore.utils.CacheUtils;

/**
 * 充值页面: the purchase screen. It shows whether the paid feature is bought and offers it; the
 * back end's answer to the purchase is shown below.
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
        TextView state = SettingViews.text(this, "", 20);
        TextView result = SettingViews.text(this, "", 16);
        Button buy = new Button(this);
        buy.setText("开通种子下载");
        buy.setOnClickListener(v -> AppExecutors.runNetworkIO(() -> {
            ApiResponse<Object> response = HttpUtils.getService(CommonApiService.class).pay(FeatureEnum.BTSEARCH.name());
            // Views may be touched only on the UI thread, so the answer is handed back there from
            // the network executor.
            runOnUiThread(() -> {
                result.setText(response.getMessage());
                // This re-reads the cached login configs rather than anything in the pay response.
                showState(state);
            });
        }));
        showState(state);
        setContentView(SettingViews.column(this, state, buy, result));
    }

    private void showState(TextView state) {
        state.setText(CacheUtils.canUse(FeatureEnum.BTSEARCH) ? "当前状态：已付费" : "当前状态：未付费");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
