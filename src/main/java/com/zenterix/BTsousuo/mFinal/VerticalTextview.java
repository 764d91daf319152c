package com.zenterix.BTsousuo.mFinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/** Vertical notice ticker; #9 completes it. */
public class VerticalTextview extends TextView {
    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(ArrayList<String> lines) {
    }

    public void setTextStyle(float size, int padding, int color) {
    }

    public void setTextStillTime(long time) {
    }

    public void setAnimTime(long time) {
    }

    public void startScroll() {
    }

    public void stopScroll() {
    }
}
