/*
 * Cycles through a list of strings on a two-child ViewSwitcher. run writes the next line into the
 * hidden child, flips to it, and reposts itself on the view's queue. The factory builds the
 * children from the current size, padding and colour, and setTextStyle restyles children that
 * already exist. There is no slide until setAnimTime sets the in and out animations.
 */
package com.zenterix.BTsousuo.mFinal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * A one-line notice ticker: shows each line of its list for the still time, then scrolls the next
 * one up from below in the animation time, round and round while scrolling is started.
 */
public class VerticalTextview extends ViewSwitcher implements ViewSwitcher.ViewFactory, Runnable {
    private ArrayList<String> lines = new ArrayList<>();
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private int index = -1;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes both children right away, so run can use getChildAt before any line is
        // shown.
        setFactory(this);
    }

    public void setTextList(ArrayList<String> lines) {
        // The caller's list is kept by reference, and the index reset makes the next run start
        // from its first line.
        this.lines = lines;
        index = -1;
    }

    public void setTextStyle(float size, int padding, int color) {
        textSize = size;
        this.padding = padding;
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) style((TextView) getChildAt(i));
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        // Values are fractions of the view's own height: the new line rises from one height below,
        // and the old one leaves to one height above.
        setInAnimation(slide(1f, 0f, time));
        setOutAnimation(slide(0f, -1f, time));
    }

    public void startScroll() {
        // Removing any pending run first keeps a second start from running two loops at once.
        stopScroll();
        run();
    }

    public void stopScroll() {
        removeCallbacks(this);
    }

    /** Shows the next line and comes back after the still time. */
    @Override
    public void run() {
        if (lines.isEmpty()) return;
        // This wraps around: with three lines the index goes -1, 0, 1, 2, 0.
        index = (index + 1) % lines.size();
        ((TextView) getChildAt(1 - getDisplayedChild())).setText(lines.get(index));
        showNext();
        // A single line is shown once and not reposted, so it never slides over itself.
        if (lines.size() > 1) postDelayed(this, stillTime);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        style(view);
        return view;
    }

    private void style(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
    }

    private static Animation slide(float fromY, float toY, long time) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(time);
        return animation;
    }
}
