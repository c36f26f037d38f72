package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter mBaseAdapter;

    public NiceSpinnerAdapterWrapper(Context context, ListAdapter toWrap, int textColor,
                                     int backgroundSelector) {
        super(context, textColor, backgroundSelector);
        mBaseAdapter = toWrap;
    }

    @Override
    public int getCount() {
        // need to change this because the selected item uses the item from the list
        // so there is a duplicate
        return mBaseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Skips mSelectedIndex the same way as NiceSpinnerAdapter. With wrapped items [A, B, C]
        // and A selected, position 0 returns B.
        if (position >= mSelectedIndex) {
            return mBaseAdapter.getItem(position + 1);
        } else {
            return mBaseAdapter.getItem(position);
        }
    }

    @Override
    public Object getItemInDataset(int position) {
        // Reads the wrapped adapter directly, with no offset for the selected item.
        return mBaseAdapter.getItem(position);
    }
}
