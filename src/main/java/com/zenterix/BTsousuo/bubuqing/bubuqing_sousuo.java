/*
 * Registers with AppManager and reuses one SiteGrid over the whole window for every search, so
 * each new keyword replaces the previous results. The keyword is trimmed and URL-encoded before it
 * is joined to the search path.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.snail.application.AppManager;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Resource-site search: the keyword's result page as a poster grid; a hit opens the detail. */
public class bubuqing_sousuo extends Activity {
    private EditText keywordInput;
    private SiteGrid results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bubuqing_sousuo);
        AppManager.getInstance().addActivity(this);
        keywordInput = (EditText) findViewById(R.id.bubuqing_sousuo_et);
        // The decor view is the root for SiteGrid's view lookups, so the grid, waiting and empty
        // views must be in this activity's layout.
        results = new SiteGrid(this, getWindow().getDecorView());
    }

    public void onClick(View v) throws UnsupportedEncodingException {
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.equals("")) {
            CommonUtils.showToast(this, "输入你要搜索的片名");
        } else {
            // UTF-8 is always supported, so the declared exception does not arise in practice; a
            // keyword such as "a b" goes out as q=a+b.
            results.load(SiteGrid.SITE + "search.php?q=" + URLEncoder.encode(keyword, "UTF-8"));
        }
    }
}
