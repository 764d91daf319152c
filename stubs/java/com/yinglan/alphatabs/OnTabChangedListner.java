// Stand-in for the AlphaTabsIndicator library (com.yinglan.alphatabs): the tab-change callback.
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
