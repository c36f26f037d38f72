/*
 * A grid layout manager whose vertical scrolling can be switched off at run time, for example
 * while the list must stay still.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose vertical scrolling can be switched off.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnable = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnable(boolean flag) {
        this.isScrollEnable = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling also needs the grid's own answer, so enabling it cannot turn on vertical
        // scrolling for a horizontal grid.
        return isScrollEnable && super.canScrollVertically();
    }
}
