package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> mItems;

    public NiceSpinnerAdapter(Context context, List<T> items, int textColor,
                              int backgroundSelector) {
        super(context, textColor, backgroundSelector);
        mItems = items;
    }

    @Override
    public int getCount() {
        // need to change this because the selected item uses the item from the list
        // so there is a duplicate
        return mItems.size() - 1;
    }

    @Override
    public T getItem(int position) {
        // The item at mSelectedIndex is left out of the dropdown, so later positions shift by one.
        // With [A, B, C] and B selected, 0 gives A and 1 gives C.
        if (position >= mSelectedIndex) {
            return mItems.get(position + 1);
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public T getItemInDataset(int position) {
        // Raw index into the full list, with no skip for the selected item.
        return mItems.get(position);
    }

}
