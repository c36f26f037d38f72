/*
 * Builds a fixed 12-key numeric keypad. Positions 0 to 8 show 1 to 9. Position 9 shows "-" in
 * temperature mode or "." otherwise. Position 10 shows 0, and position 11 shows a delete icon
 * instead of text. A tap reports the key's position to an optional listener, and the cell width
 * and height from the constructor set the key size and text size.
 */
package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.baixue.touch_weighing.R;

public class KeyboardItemAdapter extends RecyclerView.Adapter<KeyboardItemAdapter.BodyViewHolder> {

    private Context mContext;
    private int width;
    private int height;
    /**
     * Set once in the constructor; it only decides whether key 9 shows "-" or ".".
     */
    private boolean isTemperatureMode = false;

    private OnItemClickListener listener;

    public KeyboardItemAdapter(Context context, int width, int height, boolean isTemperatureKeyboard) {
        mContext = context;
        this.width = width;
        this.height = height;
        isTemperatureMode = isTemperatureKeyboard;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener=listener;
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflated root has no layout parameters, so each key cell is given
        // exactly width by height pixels here.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_item_adapter_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        viewHolder.setLayoutParams(layoutParams);
        return new BodyViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        // Guards the same 12 positions that getItemCount reports.
        if (position >= 0 && position < 12) {
            int pos = holder.getAbsoluteAdapterPosition();
            // Both views get their visibility set on every bind, because a recycled holder may
            // come from the delete key or from a digit key.
            if (pos == 11) {
                holder.getKeyDelete().setVisibility(View.VISIBLE);
                holder.getKeyValue().setVisibility(View.GONE);
            } else {
                holder.getKeyDelete().setVisibility(View.GONE);
                holder.getKeyValue().setVisibility(View.VISIBLE);
                if (pos < 9) {
                    // pos + 1 makes position 0 show "1" and position 8 show "9".
                    holder.getKeyValue().setText(Integer.toString(pos + 1));
                } else if (pos == 9) {
                    if (isTemperatureMode) {
                        holder.getKeyValue().setText("-");
                    } else {
                        holder.getKeyValue().setText(".");
                    }
                } else if (pos == 10) {
                    holder.getKeyValue().setText("0");
                }
            }

            // pos is captured at bind time and passed to the listener. For example, a tap on the
            // "0" key reports 10 and the delete key reports 11.
            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView keyValue;
        ImageView keyDelete;

        public BodyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.keyboard_item_layout);
            keyValue = itemView.findViewById(R.id.keyboard_item_value);
            keyDelete = itemView.findViewById(R.id.keyboard_item_del);

            // Requires the key layout's parent to be a LinearLayout. The visible key is 30 pixels
            // smaller than its cell in each dimension, so a 150 by 100 cell gives a 120 by 70 key.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.width = width - 30;
            layoutParams.height = height - 30;
            itemLayout.setLayoutParams(layoutParams);

            setViewSize(keyValue, keyDelete);
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getKeyValue() {
            return keyValue;
        }

        public ImageView getKeyDelete() {
            return keyDelete;
        }
    }

    private void setViewSize(TextView keyValue, ImageView keyDel) {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) keyValue.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        keyValue.setLayoutParams(layoutParams1);
        // Key text is width / 5 in scale-independent pixels, so a 150-pixel cell gives 30sp. The
        // delete icon fills the key, with 10 pixels of padding above and below.
        keyValue.setTextSize(width / 5.0F);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) keyDel.getLayoutParams();
        layoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        keyDel.setLayoutParams(layoutParams2);
        keyDel.setPadding(0, 10, 0, 10);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
