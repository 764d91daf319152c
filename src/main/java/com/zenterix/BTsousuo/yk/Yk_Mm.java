package com.zenterix.BTsousuo.yk;

import android.os.Bundle;

/** Channel list "ch_mm": Yk_ZongYi's list screen on its own fixed category. */
public class Yk_Mm extends Yk_ZongYi {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("name", "美女").putExtra("url", "http://list.youku.com/category/show/c_87_s_1_d_1.html");
        super.onCreate(savedInstanceState);
    }
}
