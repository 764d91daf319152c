package com.zenterix.BTsousuo.bubuqing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenterix.BTsousuo.R;

/** A category tab of the resource site: its list page as a poster grid, loaded once per tab. */
public abstract class CategoryList extends Fragment {
    private final String page;
    private View rootView;

    CategoryList(String page) {
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bubuqing_list, container, false);
            new SiteGrid(getActivity(), rootView).load(SiteGrid.SITE + page);
        }
        // The kept view may still hang in the pager's old container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
