/*
 * Builds views for the setting screens in code: a centred vertical column and centred text views.
 * Padding is given in dp and converted to pixels using the screen density.
 */
package com.solneto.xbqcore.ui.setting;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain views built in code for the setting screens.
 */
final class SettingViews {

    private SettingViews() {
    }

    /**
     * A centred vertical column holding the views.
     */
    static LinearLayout column(Context context, View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp converted to pixels; on a density-2.0 screen this is 48px on all four sides.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (View view : views) {
            layout.addView(view);
        }
        return layout;
    }

    static TextView text(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        // 8dp above and below only, e.g. 24px at density 3.0. There is no side padding, so the
        // column's padding sets the side margins.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }
}
