/*
 * A text view that acts as a single-choice spinner. The constructor reads the styled attributes
 * and sets up the arrow and the click handler; attachDataSource must come first, since it builds
 * the adapter and shows entry 0. A click runs showDropDown, whose lazily built popup maps the
 * clicked row back to an index in the whole list, shows it through setSelectedIndex and then tells
 * the listener.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.adapter.NiceSpinnerAdapter;
import com.nordatro.baixue.touch_weighing.adapter.NiceSpinnerBaseAdapter;

import java.util.List;

/**
 * A text view showing the chosen entry of a list. A click opens a drop-down of the other entries;
 * choosing one shows it and tells the listener its index in the list.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Index in the whole list of the shown entry; the popup's click handler reads it to turn row
     * positions into list indexes.
     */
    private int selectedIndex;
    private NiceSpinnerBaseAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popupWindow;

    /**
     * Zero means no textTint attribute was set.
     */
    private final int textTint;
    /**
     * Zero means no backgroundSelector attribute was set.
     */
    private final int backgroundSelector;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
        backgroundSelector = typedArray.getResourceId(R.styleable.NiceSpinner_backgroundSelector, 0);
        textTint = typedArray.getColor(R.styleable.NiceSpinner_textTint, 0);
        boolean hideArrow = typedArray.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
        // hasValue tells an absent tint from a tint whose colour value is 0, which getColor alone
        // cannot.
        boolean hasArrowTint = typedArray.hasValue(R.styleable.NiceSpinner_arrowTint);
        int arrowTint = typedArray.getColor(R.styleable.NiceSpinner_arrowTint, 0);
        typedArray.recycle();

        if (!hideArrow) {
            Drawable arrow = ContextCompat.getDrawable(context, R.drawable.arrow);
            if (arrow != null && hasArrowTint) {
                // mutate keeps the colour filter off the drawable state shared with other users of
                // the same resource.
                arrow = arrow.mutate();
                arrow.setColorFilter(arrowTint, PorterDuff.Mode.SRC_IN);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * Replaces any earlier adapter; an open popup picks it up on its next show.
     */
    public void attachDataSource(List<String> list) {
        // Rows take the text colour set before this call unless textTint is given.
        adapter = new NiceSpinnerAdapter<>(getContext(), list,
                textTint != 0 ? textTint : getCurrentTextColor(), backgroundSelector);
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Shows the entry at index without telling the listener.
     */
    public void setSelectedIndex(int index) {
        // Negative indexes, indexes above adapter.getCount() and calls before attachDataSource
        // change nothing, leaving the shown text as it was.
        if (adapter == null || index < 0 || index > adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
        // String.valueOf shows a null entry as "null" instead of throwing.
        setText(String.valueOf(adapter.getItemInDataset(index)));
    }

    private void showDropDown() {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // The popup is built once and reused; its click handler reads selectedIndex at click time,
        // so later selections are still mapped correctly.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setAnchorView(this);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The drop-down leaves out the shown entry, so rows after it are one lower.
                    int index = position >= selectedIndex ? position + 1 : position;
                    // Example: list A B C D with C (index 2) shown gives rows A B D; row 2 (D)
                    // becomes index 3, while row 1 (B) stays 1.
                    setSelectedIndex(index);
                    popupWindow.dismiss();
                    if (onItemSelectedListener != null) {
                        // The listener gets the index in the whole list, not the row position; id
                        // is passed on from the popup unchanged.
                        onItemSelectedListener.onItemSelected(parent, view, index, id);
                    }
                }
            });
        }
        // The adapter is set on every show so that a data source attached after the first opening
        // is used.
        popupWindow.setAdapter(adapter);
        popupWindow.show();
    }
}
