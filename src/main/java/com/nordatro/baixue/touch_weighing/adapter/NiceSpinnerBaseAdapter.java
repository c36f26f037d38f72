/*
 * Supplies the drop-down rows for NiceSpinner. getView inflates spinner_list_item only when no
 * recycled view is passed in, and applies the background selector at that point. On every bind it
 * sets the text colour and String.valueOf(getItem(position)). Subclasses provide the item lookups
 * and read mSelectedIndex, which setSelectedIndex writes and getSelectedIndex returns.
 */
package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;

/**
 * Drop-down rows of NiceSpinner. Subclasses leave the item at mSelectedIndex out of the list.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int textColor;
    private final int backgroundSelector;

    /**
     * Nothing here checks the range of this index, so callers must keep it inside the dataset.
     */
    protected int mSelectedIndex;

    public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector) {
        mContext = context;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_list_item, parent, false);
            // Zero means no selector. Recycled rows keep the background they got when first
            // inflated.
            if (backgroundSelector != 0) {
                convertView.setBackgroundResource(backgroundSelector);
            }
        }
        TextView textView = convertView.findViewById(R.id.tv_tinted_spinner);
        textView.setTextColor(textColor);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        textView.setText(String.valueOf(getItem(position)));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift whenever the rows change.
        return position;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    @Override
    public abstract T getItem(int position);

    public abstract T getItemInDataset(int position);
}
