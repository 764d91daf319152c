/*
 * Search screen built in code: a title field, a search button, and a results frame below them that
 * takes the remaining height. Each click runs an exact-match query on the name column and replaces
 * the frame's content with a new grid from dy_yun.showList. Taps in that grid open Yun_JianJie.
 */
package com.zenterix.BTsousuo.yunbo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobQuery;

import com.zenterix.BTsousuo.bmob.dy;

/** Cloud-play search: the dy records of the name typed; a hit opens in Yun_JianJie. */
public class sousuo extends Activity {
    private EditText keyword;
    private FrameLayout results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        keyword = new EditText(this);
        keyword.setHint("片名");
        root.addView(keyword);
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BmobQuery<dy> query = new BmobQuery<dy>();
                // Exact equality on the trimmed input, so only a full name matches, not part of
                // one.
                query.addWhereEqualTo("name", keyword.getText().toString().trim());
                // Drops the previous search's grid so repeated searches don't stack grids in the
                // frame.
                results.removeAllViews();
                results.addView(dy_yun.showList(sousuo.this, query));
            }
        });
        root.addView(search);
        // Assigned after the listener is built, but the listener only runs on a click, which comes
        // after onCreate has set this field.
        results = new FrameLayout(this);
        // Zero height with weight 1 lets the frame take all the height the field and button leave.
        root.addView(results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
