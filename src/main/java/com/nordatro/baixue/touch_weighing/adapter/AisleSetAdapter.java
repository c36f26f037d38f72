/*
 * Shows a grid of aisle cards in a RecyclerView, each showing either the goods assigned to that
 * aisle or an add-goods placeholder when the aisle's goods code is empty. The host passes a fixed
 * cell width and height, and the view holder derives every child view size and text size from
 * them. Taps go back to the host through OnItemClickListener with the item's adapter position.
 * Edits come back through updataGoodsInfo, updataSameGoodsParam and updataItemAisle, which change
 * entries in the shared list, record each changed entry in adjustMap by aisle number, and request
 * a partial rebind with a string payload naming the changed field. The payload overload of
 * onBindViewHolder then redraws only that field, and getAllAdjustMap exposes the collected changes
 * until emptyAdjustMap resets them.
 */
package com.nordatro.baixue.touch_weighing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.SaveImageFromGlide;
import com.nordatro.baixue.touch_weighing.view.NumberKeyboardDialog;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.GoodsLibParam;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货道设置的适配器
 */
public class AisleSetAdapter extends RecyclerView.Adapter<AisleSetAdapter.BodyViewHolder> {
    /**
     * Pixel size of every item cell. It is applied as the item's layout params in
     * onCreateViewHolder and is the base for all child sizes and text sizes computed in
     * BodyViewHolder.
     */
    private int width;
    private int height;

    /**
     * May be null; every click handler checks it before calling, so taps before a listener is set
     * do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets the tapped view and holder.getAbsoluteAdapterPosition() read at tap time,
     * not the position captured at bind time, so the index matches the current list even after
     * items shift.
     */
    public interface OnItemClickListener {
        //重置
        void onResetClick(View view, int pos);

        //货道价格
        void onAislePriceClick(View view, int pos);

        //保质期
        void onExpiryTimeClick(View view, int pos);

        //自重
        void onSelfWeightClick(View view, int pos);

        //容差
        void onToleranceWeightClick(View view, int pos);

        //添加商品
        void onAddGoods(View view, int pos);
    }

    /**
     * When the constructor gets a non-empty list it keeps that same list object, so set calls in
     * the update methods change the caller's list and its AisleBasicInfo objects as well.
     */
    private List<AisleBasicInfo> aisleInfoList;

    //调整过的货道参数
    private Map<String, AisleBasicInfo> adjustMap;

    /**
     * A null or empty input list leaves the fresh ArrayList in place, so aisleInfoList is not null
     * after construction and getItemCount returns 0.
     */
    public AisleSetAdapter(Context mContext, int width, int height, List<AisleBasicInfo> aisleBasicInfoList) {
        this.mContext = mContext;
        this.width = width;
        this.height = height;
        aisleInfoList = new ArrayList<>();
        if (aisleBasicInfoList != null && aisleBasicInfoList.size() > 0) {
            aisleInfoList = aisleBasicInfoList;
        }
        adjustMap = new HashMap<>();
    }


    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so the next line
        // sets explicit width and height params for the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aisle_set_item_adapter_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        return new BodyViewHolder(view);
    }

    /**
     * Used for string resources, for reading the saved currency code through FileUtil, and as the
     * Glide context.
     */
    private Context mContext;

    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position) {
        // Both guards protect against binding a position that no longer exists after the list was
        // replaced, for example by emptyItem or changeTemplate.
        if (aisleInfoList == null || aisleInfoList.size() == 0) {
            return;
        }
        if (position >= aisleInfoList.size()) {
            return;
        }
        AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
        // An empty goods code means the aisle has no goods yet: the details layout is hidden and
        // the add-goods placeholder is shown instead.
        if (TextUtils.isEmpty(aisleBasicInfo.getGoodsCode())) {
            holder.getItemLayout().setVisibility(View.GONE);
            holder.getAddGoodsLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getItemLayout().setVisibility(View.VISIBLE);
            holder.getAddGoodsLayout().setVisibility(View.GONE);

            setImageView(holder.getGoodsImage(), aisleBasicInfo.getGoodsImageNetPath());
            holder.getAisleNameContent().setText(aisleBasicInfo.getAisleNum());
            holder.getGoodsNameContent().setText(aisleBasicInfo.getGoodsName());
            // A missing expiry date shows as an empty field instead of keeping the text from the
            // previous item this recycled holder showed.
            holder.getExpiryTimeContent().setText(!TextUtils.isEmpty(aisleBasicInfo.getExpiryDate()) ? aisleBasicInfo.getExpiryDate() : "");

            // Zero or negative weights display as 1: a weight of 0 or -5 shows "1" plus the gram
            // string, and 250 shows "250" plus the gram string.
            holder.getSelfWeightContent().setText(new StringBuilder()
                    .append(Long.toString(aisleBasicInfo.getGoodsItemWeight() <= 0 ? 1 : aisleBasicInfo.getGoodsItemWeight()))
                    .append(mContext.getString(R.string.gram)).toString());

            holder.getToleranceWeightContent().setText(new StringBuilder()
                    .append(Long.toString(aisleBasicInfo.getGoodsItemWeightError() <= 0 ? 1 : aisleBasicInfo.getGoodsItemWeightError()))
                    .append(mContext.getString(R.string.gram)).toString());


            // The price string is parsed into a BigDecimal and rounded HALF_UP to two places, so
            // "3.456" becomes "3.46" and "5" becomes "5.00". When the saved currency code equals
            // the fixed string below, the code goes after the amount. Any other code goes before
            // it.
            String currencyCode = FileUtil.getSaveCurrencyCode(mContext);
            if (!TextUtils.isEmpty(currencyCode) && currencyCode.equals("\u0440\u0443\u0431")) {
                holder.getPriceContent().setText(new StringBuilder()
                        .append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString())
                        .append(" ").append(currencyCode).toString());
            } else {
                holder.getPriceContent().setText(new StringBuilder()
                        .append(currencyCode)
                        .append(" ").append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString()).toString());
            }
        }

        // Click listeners are set on every full bind, in both the empty and the filled state. The
        // payload bind path does not touch them, so the listeners from the last full bind stay in
        // place.
        holder.getResetLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResetClick(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.getPriceLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAislePriceClick(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.getExpiryTimeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onExpiryTimeClick(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.getSelfWeightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelfWeightClick(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.getToleranceWeightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onToleranceWeightClick(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.getAddGoodsLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddGoods(view, holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    /**
     * Handles partial rebinds requested through notifyItemChanged(pos, flag). With no payload it
     * falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. Every payload this class sends is one of the String
            // flags handled below.
            String flag = (String) payloads.get(0);
            // Sent by updataGoodsInfo after goods are assigned. The placeholder is hidden and
            // every field is redrawn the same way as in the full bind.
            if (flag != null && flag.equals("goodsInfo")) {
                holder.getItemLayout().setVisibility(View.VISIBLE);
                holder.getAddGoodsLayout().setVisibility(View.GONE);

                AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
                setImageView(holder.getGoodsImage(), aisleBasicInfo.getGoodsImageNetPath());
                holder.getAisleNameContent().setText(aisleBasicInfo.getAisleNum());
                holder.getGoodsNameContent().setText(aisleBasicInfo.getGoodsName());
                holder.getExpiryTimeContent().setText(!TextUtils.isEmpty(aisleBasicInfo.getExpiryDate()) ? aisleBasicInfo.getExpiryDate() : "");

                holder.getSelfWeightContent().setText(new StringBuilder()
                        .append(Long.toString(aisleBasicInfo.getGoodsItemWeight() <= 0 ? 1 : aisleBasicInfo.getGoodsItemWeight()))
                        .append(mContext.getString(R.string.gram)).toString());

                holder.getToleranceWeightContent().setText(new StringBuilder()
                        .append(Long.toString(aisleBasicInfo.getGoodsItemWeightError() <= 0 ? 1 : aisleBasicInfo.getGoodsItemWeightError()))
                        .append(mContext.getString(R.string.gram)).toString());


                String currencyCode = FileUtil.getSaveCurrencyCode(mContext);
                if (!TextUtils.isEmpty(currencyCode) && currencyCode.equals("\u0440\u0443\u0431")) {
                    holder.getPriceContent().setText(new StringBuilder()
                            .append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString())
                            .append(" ").append(currencyCode).toString());
                } else {
                    holder.getPriceContent().setText(new StringBuilder()
                            .append(currencyCode)
                            .append(" ").append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString()).toString());
                }
            } else if (flag != null && flag.equals("expiry_time")) {//保质期
                AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
                holder.getExpiryTimeContent().setText(!TextUtils.isEmpty(aisleBasicInfo.getExpiryDate()) ? aisleBasicInfo.getExpiryDate() : "");
            } else if (flag != null && flag.equals("price")) {//价格
                AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
                String currencyCode = FileUtil.getSaveCurrencyCode(mContext);
                if (!TextUtils.isEmpty(currencyCode) && currencyCode.equals("\u0440\u0443\u0431")) {
                    holder.getPriceContent().setText(new StringBuilder()
                            .append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString())
                            .append(" ").append(currencyCode).toString());
                } else {
                    holder.getPriceContent().setText(new StringBuilder()
                            .append(currencyCode)
                            .append(" ").append(new BigDecimal(aisleBasicInfo.getAislePrice()).setScale(2, RoundingMode.HALF_UP).toString()).toString());
                }
            } else if (flag != null && flag.equals("self_weight")) {//自重
                // Same rule as the full bind with the condition written the other way round:
                // values of 0 or less still show as 1.
                AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
                holder.getSelfWeightContent().setText(new StringBuilder()
                        .append(Long.toString(aisleBasicInfo.getGoodsItemWeight() > 0 ? aisleBasicInfo.getGoodsItemWeight() : 1))
                        .append(mContext.getString(R.string.gram)).toString());
            } else if (flag != null && flag.equals("tolerance_weight")) {//容差
                AisleBasicInfo aisleBasicInfo = aisleInfoList.get(position);
                holder.getToleranceWeightContent().setText(new StringBuilder()
                        .append(Long.toString(aisleBasicInfo.getGoodsItemWeightError() > 0 ? aisleBasicInfo.getGoodsItemWeightError() : 1))
                        .append(mContext.getString(R.string.gram)).toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so after emptyItem or changeTemplate the grid size
        // matches the new list once notifyDataSetChanged runs.
        if (aisleInfoList != null && aisleInfoList.size() > 0) {
            return aisleInfoList.size();
        }
        return 0;
    }

    /**
     * Replaces the list with a new empty one instead of clearing it, so the caller's original list
     * keeps its entries. adjustMap is left as it is.
     */
    public void emptyItem() {
        aisleInfoList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Negative or out-of-range positions and a null goods record do nothing.
     */
    public void updataGoodsInfo(int pos, GoodsLibParam goodsLibParam) {
        if (pos < 0 || goodsLibParam == null) {
            return;
        }
        if (aisleInfoList == null || aisleInfoList.size() <= 0 || pos >= aisleInfoList.size()) {
            return;
        }
        // Copies the goods library record into the aisle entry at pos. The price is looked up
        // before the goods code is overwritten, so if this entry already held the same goods, its
        // own existing price can be the one reused.
        AisleBasicInfo aisleBasicInfo = aisleInfoList.get(pos);
        aisleBasicInfo.setGoodsSpecification(goodsLibParam.getGoodsSpecification());
        aisleBasicInfo.setGoodsName(goodsLibParam.getGoodsName());
        aisleBasicInfo.setGoodsImageNetPath(goodsLibParam.getGoodsImageNetPath());
        // Reuses the price of the first aisle already holding this goods code, so the same goods
        // keeps one price across aisles. Otherwise the guidance price is used, rounded to two
        // places.
        aisleBasicInfo.setAislePrice(getSameGoodsPriceInAisleList(aisleInfoList, goodsLibParam.getGoodsIdCode()
                , goodsLibParam.getGoodsGuidancePrice()));

        aisleBasicInfo.setGoodsCode(Long.toString(goodsLibParam.getGoodsIdCode()));
        // Stock starts at "0" for newly assigned goods. Capacity, threshold and the forbid flag
        // keep existing non-empty values and otherwise default to "10", "1" and "1". The expiry
        // date is always cleared.
        aisleBasicInfo.setAisleRepertory("0");
        aisleBasicInfo.setGoodsItemWeight(goodsLibParam.getGoodsItemWeight());//自重
        aisleBasicInfo.setGoodsItemWeightError(goodsLibParam.getGoodsItemTolerance());//容差

        aisleBasicInfo.setAisleCapacity(TextUtils.isEmpty(aisleBasicInfo.getAisleCapacity())
                ? "10" : aisleBasicInfo.getAisleCapacity());
        aisleBasicInfo.setAisleThreshold(TextUtils.isEmpty(aisleBasicInfo.getAisleThreshold())
                ? "1" : aisleBasicInfo.getAisleThreshold());
        aisleBasicInfo.setAisleIsForbid(!TextUtils.isEmpty(aisleBasicInfo.getAisleIsForbid())
                ? aisleBasicInfo.getAisleIsForbid() : "1");
        aisleBasicInfo.setExpiryDate("");

        aisleInfoList.set(pos, aisleBasicInfo);
        if (adjustMap == null) {
            adjustMap = new HashMap<>();
        }
        // Recording the entry by aisle number means a later edit of the same aisle replaces this
        // one, so the map holds the latest entry per aisle.
        adjustMap.put(aisleBasicInfo.getAisleNum(), aisleBasicInfo);
        // The "goodsInfo" payload triggers the partial bind that shows the details layout and
        // redraws all fields without rebuilding listeners.
        notifyItemChanged(pos, "goodsInfo");
    }

    /**
     * 更新相同商品的一些重要属性 货道价格、自重、容差
     */
    public void updataSameGoodsParam(int type, String goodsIdCode, String newValue) {
        // Writes newValue into every aisle whose goods code equals goodsIdCode, but only for the
        // price, self weight or tolerance input types. Other types change nothing. Each matching
        // aisle goes through updataItemAisle, so it is recorded in adjustMap and gets its own
        // partial rebind.
        if (TextUtils.isEmpty(goodsIdCode) || TextUtils.isEmpty(newValue)) {
            return;
        }
        if (aisleInfoList == null || aisleInfoList.size() == 0) {
            return;
        }
        for (int i = 0; i < aisleInfoList.size(); i++) {
            AisleBasicInfo aisleBasicInfo = aisleInfoList.get(i);
            if (aisleBasicInfo.getGoodsCode().equals(goodsIdCode)) {
                if (type == NumberKeyboardDialog.FLAG_INPUT_AISLE_PRICE) {//货道价格
                    aisleBasicInfo.setAislePrice(newValue);
                    updataItemAisle(type, i, aisleBasicInfo);
                } else if (type == NumberKeyboardDialog.FLAG_INPUT_GOODS_SELF_WEIGHT) {//自重
                    // Weight values go through Long.parseLong, so a non-integer input such as
                    // "12.5" throws NumberFormatException instead of being stored.
                    aisleBasicInfo.setGoodsItemWeight(Long.parseLong(newValue));
                    updataItemAisle(type, i, aisleBasicInfo);
                } else if (type == NumberKeyboardDialog.FLAG_INPUT_GOODS_TOLERANCE_WEIGHT) {//容差
                    aisleBasicInfo.setGoodsItemWeightError(Long.parseLong(newValue));
                    updataItemAisle(type, i, aisleBasicInfo);
                }
            }
        }
    }


    /**
     * 更新某个货道参数 价格、货道容量、保质期等
     */
    public void updataItemAisle(int type, int pos, AisleBasicInfo aisleBasicInfo) {
        // Stores the edited entry at pos and records it in adjustMap before working out which
        // field to refresh.
        if (aisleBasicInfo == null) {
            return;
        }
        if (aisleInfoList == null || pos >= aisleInfoList.size()) {
            return;
        }
        aisleInfoList.set(pos, aisleBasicInfo);
        if (adjustMap == null) {
            adjustMap = new HashMap<>();
        }
        adjustMap.put(aisleBasicInfo.getAisleNum(), aisleBasicInfo);

        // Maps the input type to the payload flag that the partial bind understands. Any other
        // type is still stored and recorded, but no notification is sent, so the card shows the
        // old value until its next full bind.
        String flag = "";

        if (type == NumberKeyboardDialog.FLAG_INPUT_GOODS_EXPIRY_TIME) {
            flag = "expiry_time";
        } else if (type == NumberKeyboardDialog.FLAG_INPUT_AISLE_PRICE) {
            flag = "price";
        } else if (type == NumberKeyboardDialog.FLAG_INPUT_GOODS_SELF_WEIGHT) {
            flag = "self_weight";
        } else if (type == NumberKeyboardDialog.FLAG_INPUT_GOODS_TOLERANCE_WEIGHT) {
            flag = "tolerance_weight";
        }
        if (!flag.isEmpty()) {
            notifyItemChanged(pos, flag);
        }
    }

    /**
     * 获取所有调整过的货道信息
     */
    public Map<String, AisleBasicInfo> getAllAdjustMap() {
        // Returns the field itself, not a copy, so the caller sees later additions until
        // emptyAdjustMap swaps in a new map.
        return adjustMap;
    }

    /**
     * 切换模板
     */
    public void changeTemplate(List<AisleBasicInfo> newAisleBasicInfoList) {
        // A null or empty template list does nothing and keeps the current aisles.
        if (newAisleBasicInfoList == null || newAisleBasicInfoList.size() == 0) {
            return;
        }
        if (adjustMap == null) {
            adjustMap = new HashMap<>();
        }
        // Before the swap, every current aisle has its goods code cleared and is recorded in
        // adjustMap, so the saved changes mark the old assignments as removed. An aisle number
        // that also appears in the new template is overwritten in the map if that aisle is edited
        // later.
        for (int i = 0; i < aisleInfoList.size(); i++) {
            AisleBasicInfo aisleBasicInfo = aisleInfoList.get(i);
            aisleBasicInfo.setGoodsCode("");
            adjustMap.put(aisleBasicInfo.getAisleNum(), aisleBasicInfo);
        }
        aisleInfoList = newAisleBasicInfoList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the map instead of clearing it, so a map returned earlier by getAllAdjustMap keeps
     * its entries.
     */
    public void emptyAdjustMap() {
        adjustMap = new HashMap<>();
    }

    /**
     * Not static, because it reads the adapter's width and height to size its views once when the
     * holder is created.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;//包含商品信息的布局
        private ImageView goodsImage;
        private LinearLayout resetLayout;
        private ImageView resetImage;
        private TextView resetContent;

        private TextView aisleNameHint;
        private TextView aisleNameContent;

        private TextView goodsNameHint;
        private TextView goodsNameContent;

        private RelativeLayout priceLayout;
        private TextView priceHint;
        private TextView priceContent;

        private RelativeLayout expiryTimeLayout;
        private TextView expiryTimeHint;
        private TextView expiryTimeContent;

        private RelativeLayout selfWeightLayout;
        private TextView selfWeightHint;
        private TextView selfWeightContent;

        private RelativeLayout toleranceWeightLayout;
        private TextView toleranceWeightHint;
        private TextView toleranceWeightContent;

        private LinearLayout addGoodsLayout;
        private ImageView addGoodsImage;
        private TextView addGoodsHint;


        public BodyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.aisle_set_item_adapter_layout);
            goodsImage = itemView.findViewById(R.id.aisle_set_goods_image);
            resetLayout = itemView.findViewById(R.id.aisle_set_goods_reset_layout);
            resetImage = itemView.findViewById(R.id.aisle_set_reselect_image);
            resetContent = itemView.findViewById(R.id.aisle_set_reselect_content);

            aisleNameHint = itemView.findViewById(R.id.aisle_set_name_hint);
            aisleNameContent = itemView.findViewById(R.id.aisle_set_name_content);

            goodsNameHint = itemView.findViewById(R.id.aisle_set_goods_name_hint);
            goodsNameContent = itemView.findViewById(R.id.aisle_set_goods_name_content);

            priceLayout = itemView.findViewById(R.id.aisle_set_price_layout);
            priceHint = itemView.findViewById(R.id.aisle_set_price_hint);
            priceContent = itemView.findViewById(R.id.aisle_set_price_content);

            expiryTimeLayout = itemView.findViewById(R.id.aisle_goods_expiry_time_layout);
            expiryTimeHint = itemView.findViewById(R.id.aisle_goods_expiry_time_hint);
            expiryTimeContent = itemView.findViewById(R.id.aisle_goods_expiry_time_content);

            selfWeightLayout = itemView.findViewById(R.id.aisle_goods_self_weight_layout);
            selfWeightHint = itemView.findViewById(R.id.aisle_goods_self_weight_hint);
            selfWeightContent = itemView.findViewById(R.id.aisle_goods_self_weight_content);

            toleranceWeightLayout = itemView.findViewById(R.id.aisle_goods_tolerance_weight_layout);
            toleranceWeightHint = itemView.findViewById(R.id.aisle_goods_tolerance_weight_hint);
            toleranceWeightContent = itemView.findViewById(R.id.aisle_goods_tolerance_weight_content);

            addGoodsLayout = itemView.findViewById(R.id.aisle_set_item_add_layout);
            addGoodsImage = itemView.findViewById(R.id.aisle_set_item_add_image);
            addGoodsHint = itemView.findViewById(R.id.aisle_set_item_add_hint);

            // The cast requires itemLayout's parent in the item layout to be a LinearLayout. The
            // details card is inset by 16 px in each dimension, so a 300×200 cell gives 284×184.
            LinearLayout.LayoutParams adapterLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            adapterLayoutParams.width = width - 16;
            adapterLayoutParams.height = height - 16;
            itemLayout.setLayoutParams(adapterLayoutParams);

            // Sizing runs once per holder, not per bind, because every cell has the same width and
            // height.
            setOtherViewSize(resetImage, goodsImage, resetContent);
            setAisleInfoViewSize(aisleNameHint, aisleNameContent);
            setAisleInfoViewSize(goodsNameHint, goodsNameContent);
            setAisleInfoViewSize(priceHint, priceContent);

            setAisleInfoViewSize(expiryTimeHint, expiryTimeContent);
            setAisleInfoViewSize(selfWeightHint, selfWeightContent);
            setAisleInfoViewSize(toleranceWeightHint, toleranceWeightContent);

            setAddGoodsLayoutSize(addGoodsLayout, addGoodsImage, addGoodsHint);


        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public RelativeLayout getPriceLayout() {
            return priceLayout;
        }

        public RelativeLayout getExpiryTimeLayout() {
            return expiryTimeLayout;
        }

        public LinearLayout getResetLayout() {
            return resetLayout;
        }

        public TextView getResetContent() {
            return resetContent;
        }

        public TextView getAisleNameHint() {
            return aisleNameHint;
        }

        public TextView getAisleNameContent() {
            return aisleNameContent;
        }

        public TextView getGoodsNameHint() {
            return goodsNameHint;
        }

        public TextView getGoodsNameContent() {
            return goodsNameContent;
        }

        public TextView getPriceHint() {
            return priceHint;
        }

        public TextView getPriceContent() {
            return priceContent;
        }

        public TextView getExpiryTimeHint() {
            return expiryTimeHint;
        }

        public TextView getExpiryTimeContent() {
            return expiryTimeContent;
        }

        public ImageView getResetImage() {
            return resetImage;
        }

        public ImageView getGoodsImage() {
            return goodsImage;
        }

        public RelativeLayout getSelfWeightLayout() {
            return selfWeightLayout;
        }

        public RelativeLayout getToleranceWeightLayout() {
            return toleranceWeightLayout;
        }

        public TextView getSelfWeightHint() {
            return selfWeightHint;
        }

        public TextView getSelfWeightContent() {
            return selfWeightContent;
        }

        public TextView getToleranceWeightHint() {
            return toleranceWeightHint;
        }

        public TextView getToleranceWeightContent() {
            return toleranceWeightContent;
        }

        public LinearLayout getAddGoodsLayout() {
            return addGoodsLayout;
        }

        public TextView getAddGoodsHint() {
            return addGoodsHint;
        }

        public ImageView getAddGoodsImage() {
            return addGoodsImage;
        }
    }

    private void setImageView(ImageView productImage, String goodsImageNetPath) {
        // An empty path cancels any pending Glide load for this view and clears the image, so a
        // recycled holder does not keep showing the previous goods picture.
        if (TextUtils.isEmpty(goodsImageNetPath)) {
            Glide.with(mContext).clear(productImage);
            productImage.setImageDrawable(null);
            return;
        }
        // The local file name is the last segment after the final "/", so a path ending in
        // "x/y/a.png" is looked up as GOODS_IMAGE_PATH + "/a.png".
        String[] netPathStrs = goodsImageNetPath.split("/");

        String goodsImagePath = FileUtil.GOODS_IMAGE_PATH + "/" + netPathStrs[netPathStrs.length - 1];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half size in each dimension, so the bitmap has a quarter of the pixels.
        options.inSampleSize = 2;
        File file = new File(goodsImagePath);
        // Clearing the Glide request before setting the local bitmap stops an earlier network load
        // for this recycled view from overwriting it later.
        if (file.exists()) {
            Glide.with(mContext).clear(productImage);
            Bitmap bitmap = BitmapFactory.decodeFile(goodsImagePath, options);
            productImage.setImageBitmap(bitmap);
        } else {
            // Without a local file, Glide loads the image from the network path, and the path is
            // also passed to SaveImageFromGlide.saveImage.
            Glide.with(mContext)
                    .load(goodsImageNetPath)
                    .into(productImage);
            SaveImageFromGlide.saveImage(goodsImageNetPath, mContext);
        }

    }

    /**
     * 获取同一货道列表中同一商品的货道价格
     */
    private String getSameGoodsPriceInAisleList(List<AisleBasicInfo> aisleBasicInfoList, long goodsIdCode, double goodsGuidancePrice) {
        // Returns an empty string for a null or empty list. Otherwise it takes the price of the
        // first aisle whose goods code matches. An empty matching price falls back to the guidance
        // price, so a guidance price of 12.5 gives "12.50".
        String sameAislePrice = "";
        if (aisleBasicInfoList == null || aisleBasicInfoList.size() == 0) {
            return sameAislePrice;
        }
        for (int i = 0; i < aisleBasicInfoList.size(); i++) {
            if (aisleBasicInfoList.get(i).getGoodsCode().equals(Long.toString(goodsIdCode))) {
                sameAislePrice = aisleBasicInfoList.get(i).getAislePrice();
                break;
            }
        }
        return TextUtils.isEmpty(sameAislePrice) ?
                BigDecimal.valueOf(goodsGuidancePrice).setScale(2, RoundingMode.HALF_UP).toString() :
                sameAislePrice;
    }

    /**
     * 设置重置布局的大小
     */
    private void setOtherViewSize(ImageView resetImage, ImageView goodsImage, TextView resetContent) {
        // Sizes come from the cell height by integer arithmetic: with height 200 the reset image
        // is 200*3/14 = 42 px wide and 200/8-3 = 22 px tall.
        LinearLayout.LayoutParams resetImageParams = (LinearLayout.LayoutParams) resetImage.getLayoutParams();
        resetImageParams.width = height * 3 / 14;
        resetImageParams.height = height / 8 - 3;
        resetImage.setLayoutParams(resetImageParams);

        LinearLayout.LayoutParams resetContentParams = (LinearLayout.LayoutParams) resetContent.getLayoutParams();
        resetContentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        resetContentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        resetContentParams.setMargins(0, 0, 20, 0);
        resetContent.setLayoutParams(resetContentParams);
        // setTextSize(float) uses scaled-pixel units, so a 300 px wide cell gives 10 sp.
        resetContent.setTextSize(width / 30.0F);

        RelativeLayout.LayoutParams goodsImageParams = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
        // The goods image is 20 px narrower than the cell height, so height 200 gives a 180×200
        // image.
        goodsImageParams.width = height - 20;
        goodsImageParams.height = height;
        goodsImage.setLayoutParams(goodsImageParams);
    }

    /**
     * 设置货道信息界面中的视图大小
     */
    private void setAisleInfoViewSize(TextView hintView, TextView contentView) {
        // The cast requires hint and content views to sit inside RelativeLayouts. For a 300×200
        // cell each hint is 300/6 = 50 px wide and each row is 200/7-2 = 26 px tall.
        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        hintParams.width = width / 6;
        hintParams.height = height / 7 - 2;
        hintView.setLayoutParams(hintParams);
        // Hint text is smaller than content text: width/40 gives 7.5 sp and width/35 gives about
        // 8.57 sp for a 300 px cell.
        hintView.setTextSize(width / 40.0F);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.height = height / 7 - 2;
        contentView.setLayoutParams(contentParams);
        contentView.setTextSize(width / 35.0F);

    }

    /**
     * 设置添加商品的布局大小
     */
    private void setAddGoodsLayoutSize(LinearLayout addGoodsLayout, ImageView addGoodsImage, TextView addGoodsHint) {
        // The placeholder uses the same 16 px inset as itemLayout, so both states fill the same
        // area of the cell.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addGoodsLayout.getLayoutParams();
        layoutParams.width = width - 16;
        layoutParams.height = height - 16;
        addGoodsLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) addGoodsImage.getLayoutParams();
        // The add icon is a square half the cell height, so height 200 gives 100×100 px, with 8 px
        // of bottom margin before the hint text.
        imageParams.width = height / 2;
        imageParams.height = height / 2;
        imageParams.setMargins(0, 0, 0, 8);
        addGoodsImage.setLayoutParams(imageParams);

        LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) addGoodsHint.getLayoutParams();
        hintParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        hintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addGoodsHint.setLayoutParams(hintParams);
        // With width 300 the hint text is 300/32 = 9.375 sp.
        addGoodsHint.setTextSize(width / 32.0F);
    }
}
