/*
 * Builds the about screen in code: the app label at 22sp and a version line at 16sp in a centred
 * column, with an up arrow that just finishes the activity.
 */
package com.solneto.xbqcore.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 关于页面: the app's name and version.
 */
@Route(path = "/act/about")
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // set only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(SettingViews.column(this,
                SettingViews.text(this, String.valueOf(getApplicationInfo().loadLabel(getPackageManager())), 22),
                SettingViews.text(this, "版本 " + versionName(), 16)));
    }

    private String versionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName may be null in the package info; an empty string keeps the line from
            // reading "版本 null".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
