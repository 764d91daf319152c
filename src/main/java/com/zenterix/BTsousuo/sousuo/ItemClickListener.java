package com.zenterix.BTsousuo.sousuo;

import android.view.View;

/** A tap on a button of a list row; the view's tag is the row position. */
public interface ItemClickListener {
    void onItemAction(int action, View v);
}
