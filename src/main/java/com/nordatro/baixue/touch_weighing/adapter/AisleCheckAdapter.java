/*
 * Shows one cell per AisleStateInfo in a RecyclerView, with the aisle number, weight in grams and
 * a colored status. A full bind always draws the disconnected look: 0 grams, lost-connect text and
 * gray. Live readings go through updateAisleWeightInfo. It writes weight and state into the shared
 * list and asks for a partial rebind with the "updata" payload. That rebind rewrites only the
 * weight text and picks the status text and color from the state bits.
 */
package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.objectboxlib.table.AisleStateInfo;

import java.util.ArrayList;
import java.util.List;

public class AisleCheckAdapter extends RecyclerView.Adapter<AisleCheckAdapter.BodyViewHolder> {

    private Context mContext;
    private int width;
    private int height;
    /**
     * When a non-empty list is passed in, the caller's own list object is held, so changes made
     * here and by the caller are seen by both. A null or empty argument leaves this empty list,
     * giving zero items.
     */
    private List<AisleStateInfo> stateList = new ArrayList<>();

    public AisleCheckAdapter(Context context, int width, int height, List<AisleStateInfo> stateList) {
        mContext = context;
        this.width = width;
        this.height = height;
        if (stateList != null && stateList.size() > 0)
            this.stateList = stateList;
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root without layout parameters, so the next
        // lines give each cell exactly width by height pixels.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.aisle_check_item_adapter_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        viewHolder.setLayoutParams(layoutParams);
        return new BodyViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        // Every full bind (first display, notifyDataSetChanged or a change without payload) resets
        // the cell to 0 grams, lost connection and gray. Real values appear only after a payload
        // update for that position.
        if (stateList != null && stateList.size() > 0) {
            AisleStateInfo info = stateList.get(position);
            holder.getAisleName().setText(mContext.getString(R.string.aisle_num) + info.getAisleNum());
            holder.getWeightContent().setText("0" + mContext.getString(R.string.gram));
            holder.getState().setText(mContext.getString(R.string.lost_connect));
            holder.getItemLayout().setBackgroundResource(R.color.gray);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. The "updata" payload sent by
        // updateAisleWeightInfo redraws only weight and status. Any other first payload leaves the
        // cell as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0).equals("updata")){
            AisleStateInfo info = stateList.get(position);
            holder.getWeightContent().setText(Long.toString(info.getWeightingValue()) + mContext.getString(R.string.gram));

            // The first test that matches wins, in this order: bit 0x08 set, bit 0x04 set, bit
            // 0x02 clear, then 0x10 and 0x02 both set. Anything else is normal. For example, 0x0C
            // gives the AD conversion error, 0x00 gives instability, 0x12 gives lost connection
            // and 0x02 gives normal. The fourth test is reached only with 0x02 already set.
            int state = info.getWeightingState();
            if ((state & 0x08) == 0x08) {
                holder.getState().setText(mContext.getString(R.string.ad_conversion_error));
                holder.getItemLayout().setBackgroundResource(R.color.red);
            } else if ((state & 0x04) == 0x04) {
                holder.getState().setText(mContext.getString(R.string.sensor_over_range));
                holder.getItemLayout().setBackgroundResource(R.color.red);
            } else if ((state & 0x02) == 0) {
                holder.getState().setText(mContext.getString(R.string.sensor_instability));
                holder.getItemLayout().setBackgroundResource(R.color.blue);
            } else if ((state & 0x12) == 0x12) {
                holder.getState().setText(mContext.getString(R.string.lost_connect));
                holder.getItemLayout().setBackgroundResource(R.color.gray);
            } else {
                holder.getState().setText(mContext.getString(R.string.normal));
                holder.getItemLayout().setBackgroundResource(R.color.green);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stateList != null && stateList.size() > 0 ? stateList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so the constructor's list keeps
     * its contents while the view shows zero cells.
     */
    public void emptyItem() {
        stateList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Expects a position inside the list. The stored object is changed in place, so set() puts
     * back that same object. The "updata" payload sends the redraw through the payload bind above
     * rather than the full bind.
     */
    public void updateAisleWeightInfo(int position, long weightValue, int state) {
        if (stateList != null && stateList.size() != 0) {
            AisleStateInfo info = stateList.get(position);
            info.setWeightingState(state);
            info.setWeightingValue(weightValue);
            stateList.set(position, info);
            notifyItemChanged(position, "updata");
        }
    }

    /**
     * An inner (non-static) class, so it can read the adapter's width and height while it is being
     * built.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView aisleName;
        private TextView weightHint;
        private TextView weightContent;
        private TextView state;

        public BodyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.aisle_check_item_detail_layout);
            aisleName = itemView.findViewById(R.id.aisle_check_item_aisle_name);
            weightHint = itemView.findViewById(R.id.aisle_check_item_weight_hint);
            weightContent = itemView.findViewById(R.id.aisle_check_item_weight_content);
            state = itemView.findViewById(R.id.aisle_check_item_state_content);

            // The cast requires the item layout's parent in the XML to be a LinearLayout. The item
            // area is 10 pixels smaller than the cell in each dimension, so a 200 by 120 cell
            // holds a 190 by 110 area.
            LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            itemLayoutParam.width = width - 10;
            itemLayoutParam.height = height - 10;
            itemLayout.setLayoutParams(itemLayoutParam);

            setItemViewSize(aisleName, weightHint, weightContent, state);
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getAisleName() {
            return aisleName;
        }

        public TextView getWeightContent() {
            return weightContent;
        }

        public TextView getState() {
            return state;
        }
    }

    /**
     * All four labels use width / 12 in scale-independent pixels, so a 240-pixel cell gives 20sp
     * text. The casts require aisleName and state to sit in a RelativeLayout and both weight
     * labels to sit in a LinearLayout. Any other parent throws ClassCastException.
     */
    private void setItemViewSize(TextView aisleName, TextView weightHint, TextView weightContent, TextView state) {
        RelativeLayout.LayoutParams aisleNameParam = (RelativeLayout.LayoutParams) aisleName.getLayoutParams();
        aisleNameParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        aisleNameParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        aisleNameParam.setMargins(0, 8, 0, 0);
        aisleName.setLayoutParams(aisleNameParam);
        aisleName.setTextSize(width / 12.0F);

        LinearLayout.LayoutParams weightHintParam = (LinearLayout.LayoutParams) weightHint.getLayoutParams();
        weightHintParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        weightHintParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        weightHintParam.setMargins(0, 5, 0, 5);
        weightHint.setLayoutParams(weightHintParam);
        weightHint.setTextSize(width / 12.0F);

        LinearLayout.LayoutParams weightContentParam = (LinearLayout.LayoutParams) weightContent.getLayoutParams();
        weightContentParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        weightContentParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        weightContentParam.setMargins(0, 5, 0, 5);
        weightContent.setLayoutParams(weightContentParam);
        weightContent.setTextSize(width / 12.0F);

        RelativeLayout.LayoutParams stateParam = (RelativeLayout.LayoutParams) state.getLayoutParams();
        stateParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        stateParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        state.setLayoutParams(stateParam);
        state.setTextSize(width / 12.0F);
    }
}
