// Stand-in for the BGABanner library (not served): pages of item views with tips, one shown at a
// time and turned every 3 s; the adapter fills each item, a tap reports the item to the listener.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private final List<View> items = new ArrayList<>();
    private final TextView tip;
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private Adapter adapter;
    private OnItemClickListener listener;
    private int current;
    /**
     * Pages turn every 3 s only by switching which item is visible, with no swipe or animation,
     * whereas the library pages through a ViewPager that the user can also swipe.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % Math.max(1, items.size()));
            postDelayed(this, 3000);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x66000000);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> models, List<String> tips) {
        for (View item : items) removeView(item);
        items.clear();
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            final ImageView item = new ImageView(getContext());
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onBannerItemClick(BGABanner.this, item, BGABanner.this.models.get(position), position);
                }
            });
            addView(item, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            items.add(item);
            if (adapter != null) adapter.fillBannerItem(this, item, this.models.get(i), i);
        }
        removeCallbacks(turn);
        show(0);
        if (items.size() > 1) postDelayed(turn, 3000);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < items.size(); i++) items.get(i).setVisibility(i == position ? VISIBLE : GONE);
        tip.setText(tips != null && position < tips.size() ? tips.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
