/*
 * Shows one row per changed goods item in a RecyclerView of fixed-size cells. Each row shows the
 * count or the weight, chosen by a sale mode read once in the constructor, plus a goods image,
 * name, aisle and price with currency. updateOrderInfo is the entry point for changes: it matches
 * items by channel number, then replaces, appends or removes entries. It sends "update" or "add"
 * payloads, which the payload overload of onBindViewHolder handles by rebinding only the count or
 * weight text, or the whole row. Images are decoded from a local file named after the URL's last
 * segment; otherwise Glide loads the URL.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.mode.OrderChangeDetailInfo;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.SaveImageFromGlide;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectGoodsAdapter extends RecyclerView.Adapter<SelectGoodsAdapter.BodyViewHolder> {

    private Context mContext;
    /**
     * Never null after construction or emptyData; a non-empty list passed to the constructor is
     * kept as the same object, so updateOrderInfo changes the caller's list in place.
     */
    private List<OrderChangeDetailInfo> infoList;
    /**
     * Cell size in pixels, used for the root and inner layout params and to scale the text sizes
     * in setViewSize.
     */
    private int width;
    private int height;
    /**
     * Read only in the constructor, so a sale mode stored later has no effect on this adapter.
     */
    private boolean isSaleWithPiece;

    public SelectGoodsAdapter(Context context, int width, int height,List<OrderChangeDetailInfo> infoList) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        // A null or empty argument is replaced by a list the adapter owns.
        this.infoList = new ArrayList<>();
        if(infoList != null && infoList.size()>0){
            this.infoList = infoList;
        }
        isSaleWithPiece = getSaleMode(mContext);
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are dropped and the explicit
        // cell size is set next.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_select_item_adapter_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        // Reads the holder's absolute position rather than the parameter; out of range, the row
        // keeps whatever it showed before.
        if(infoList != null && infoList.size()>0 && holder.getAbsoluteAdapterPosition()<infoList.size()){
            OrderChangeDetailInfo info = infoList.get(holder.getAbsoluteAdapterPosition());
            if(isSaleWithPiece){
                // For example, 3 pieces show "x3"; in weight mode, 250 shows "250" followed by the
                // gram string.
                holder.getGoodsUnit().setText("x"+Integer.toString(info.getGoodsNumber()));
            }else{
                holder.getGoodsUnit().setText(Long.toString(info.getChangeWeight())+mContext.getString(R.string.gram));
            }
            setImageView(holder.getGoodsImage(),getGoodsImageNetPath(info.getGoodsCode()));
            holder.getGoodsName().setText(info.getGoodsName());
            holder.getAisle().setText(mContext.getString(R.string.aisle)+" "+info.getChannelNumber());
            String unit = FileUtil.getSaveCurrencyCode(mContext);
            // Only that exact currency code is written after the price, for example "12руб"; any
            // other code is put in front, for example "$12".
            if(unit!=null&&unit.equals("руб")){
                holder.getGoodsItemPrice().setText(info.getGoodsPrice()+unit);
            }else{
                holder.getGoodsItemPrice().setText(unit+info.getGoodsPrice());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the full bind runs; otherwise only the first payload is examined, even
        // if RecyclerView merged several.
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            OrderChangeDetailInfo info = infoList.get(position);
            // Refreshes only the count or weight text, so the image is not decoded or loaded
            // again.
            if(payloads.get(0).equals("update")){
                if(isSaleWithPiece){
                    holder.getGoodsUnit().setText("x"+Integer.toString(info.getGoodsNumber()));
                }else{
                    holder.getGoodsUnit().setText(Long.toString(info.getChangeWeight())+mContext.getString(R.string.gram));
                }
            }else if(payloads.get(0).equals("add")){
                if(isSaleWithPiece){
                    holder.getGoodsUnit().setText("x"+Integer.toString(info.getGoodsNumber()));
                }else{
                    holder.getGoodsUnit().setText(Long.toString(info.getChangeWeight())+mContext.getString(R.string.gram));
                }
                setImageView(holder.getGoodsImage(),getGoodsImageNetPath(info.getGoodsCode()));
                holder.getGoodsName().setText(info.getGoodsName());
                holder.getAisle().setText(mContext.getString(R.string.aisle)+" "+info.getChannelNumber());
                String unit = FileUtil.getSaveCurrencyCode(mContext);
                if(unit!=null&&unit.equals("руб")){
                    holder.getGoodsItemPrice().setText(info.getGoodsPrice()+unit);
                }else{
                    holder.getGoodsItemPrice().setText(unit+info.getGoodsPrice());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(infoList !=null && infoList.size()>0){
            return infoList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the superclass default, so items carry no stable ids.
        return super.getItemId(position);
    }

    /**
     * Inner, not static, so the constructor can read the adapter's width and height.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout;
        TextView aisle;
        TextView goodsName;
        TextView goodsItemPrice;
        TextView goodsUnit;
        ImageView goodsImage;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.goods_select_item_layout);
            aisle = itemView.findViewById(R.id.select_goods_aisle);
            goodsName = itemView.findViewById(R.id.select_goods_name);
            goodsItemPrice = itemView.findViewById(R.id.select_goods_item_price);
            goodsUnit = itemView.findViewById(R.id.select_goods_unit);
            goodsImage = itemView.findViewById(R.id.select_goods_image);

            // The cast needs the item layout's parent in the XML to be a LinearLayout; the inner
            // layout is 10 pixels narrower than the cell.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.width = width - 10;
            layoutParams.height = height;
            itemLayout.setLayoutParams(layoutParams);

            // setViewSize casts each view's params to RelativeLayout.LayoutParams, so these views
            // must sit directly in a RelativeLayout.
            setViewSize(aisle,goodsName,goodsItemPrice,goodsUnit,goodsImage);
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getAisle() {
            return aisle;
        }

        public TextView getGoodsName() {
            return goodsName;
        }

        public TextView getGoodsItemPrice() {
            return goodsItemPrice;
        }

        public TextView getGoodsUnit() {
            return goodsUnit;
        }

        public ImageView getGoodsImage() {
            return goodsImage;
        }
    }
    /**
     * The cache file name is the text after the last '/', so "a/b/c.png" maps to
     * GOODS_IMAGE_PATH/c.png. An empty URL shows the default image.
     */
    private void setImageView(ImageView mImageView, String url){
        if(!TextUtils.isEmpty(url)){
            String imgPath = FileUtil.GOODS_IMAGE_PATH + File.separator + url.split("/")[url.split("/").length-1];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and height, a quarter of the pixels.
            options.inSampleSize = 2;
            File imgFile = new File(imgPath);
            if(imgFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
                // Cancels any Glide request still bound to this recycled view, so it cannot
                // overwrite the decoded bitmap.
                Glide.with(mContext).clear(mImageView);
                mImageView.setImageBitmap(bitmap);
            }else{
                // With no local file, Glide shows the placeholder while loading, and the URL is
                // also handed to SaveImageFromGlide.
                Glide.with(mContext).load(url).placeholder(R.mipmap.default_goods_image).into(mImageView);
                SaveImageFromGlide.saveImage(url,mContext);
            }
        }else{
            mImageView.setImageResource(R.mipmap.default_goods_image);
        }
    }
    /**
     * Queries the aisle table on every bind and uses the first aisle that matches the goods code.
     * It returns an empty string when the context is null, the code is empty, no aisle matches or
     * the path is empty, which makes setImageView show the default image.
     */
    private String getGoodsImageNetPath(String goodsCode){
        List<AisleBasicInfo> aisleBasicInfos = null;
        AisleBasicInfo aisleBasicInfo = null;
        String netPath = "";
        if(mContext!=null && !TextUtils.isEmpty(goodsCode)){
            AisleBasicInfoOperation aisleBasicInfoOperation = new AisleBasicInfoOperation(mContext);
            aisleBasicInfos = aisleBasicInfoOperation.queryAisleBasicInfoWithGoodsCode(goodsCode);
            if(aisleBasicInfos != null && aisleBasicInfos.size()>0){
                aisleBasicInfo = aisleBasicInfos.get(0);
            }
            if(aisleBasicInfo != null && !TextUtils.isEmpty(aisleBasicInfo.getGoodsImageNetPath())){
                netPath = aisleBasicInfo.getGoodsImageNetPath();
            }
        }
        return netPath;
    }

    /**
     * Swaps in a new list, so the caller's list is no longer referenced, and redraws everything.
     */
    public void emptyData(){
        infoList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 更新订单信息
     * @param orderChangeDetailInfo 包含单个商品数量、重量发生变换之后的信息
     *                             如果该商品未被拿走或数量、重量变化为 0 就把该商品从列表删除
     */
    public void updateOrderInfo(OrderChangeDetailInfo orderChangeDetailInfo){
        // The first entry with an equal channel number is the match; entries in the list need a
        // non-null channel number. A change is kept only if the item was taken out and both weight
        // and count are non-zero; otherwise any existing entry is removed.
        if (orderChangeDetailInfo !=null && infoList!=null && infoList.size()>0){
            int location = -1;
            for(int i=0;i<infoList.size();i++){
                if(infoList.get(i).getChannelNumber().equals(orderChangeDetailInfo.getChannelNumber())){
                    location = i;
                    break;
                }
            }
            if(orderChangeDetailInfo.isTakeOut() && orderChangeDetailInfo.getChangeWeight() != 0 && orderChangeDetailInfo.getGoodsNumber() != 0){
                if(location>=0){
                    infoList.set(location,orderChangeDetailInfo);
                    // Replacing in place sends "update", so only the count or weight text is
                    // redrawn.
                    notifyItemChanged(location,"update");
                }else{
                    // New channels are appended at the end; the "add" payload then binds every
                    // field of the new row.
                    infoList.add(orderChangeDetailInfo);
                    notifyItemRangeInserted(infoList.size()-1,1);
                    notifyItemChanged(infoList.size()-1,"add");
                }
            }else{
                // For example, with [A1, B2] and B2 reporting count 0, index 1 is removed, the
                // size drops to 1 and row 0 gets an "update". With more rows left, every remaining
                // row is refreshed.
                if(location>=0){
                    infoList.remove(location);
                    if(infoList.size()>1){
                        notifyItemRangeRemoved(location,1);
                        notifyItemRangeChanged(0,infoList.size(),"update");
                    }else{
                        notifyItemRangeRemoved(location,1);
                        notifyItemChanged(0,"update");
                    }
                }
            }
        }else if(orderChangeDetailInfo !=null && infoList!=null && infoList.size() == 0 && orderChangeDetailInfo.isTakeOut() && orderChangeDetailInfo.getChangeWeight() != 0 && orderChangeDetailInfo.getGoodsNumber() != 0){
            infoList.add(orderChangeDetailInfo);
            notifyItemRangeInserted(infoList.size()-1,1);
            notifyItemChanged(infoList.size()-1,"add");
        }
    }

    /**
     * 返回储存销售模式
     *
     * @param mContext 上下文
     * @return true 数量模式 false 重量模式
     */
    private boolean getSaleMode(Context mContext) {
        // Piece mode is the default. Weight mode is chosen only when the record for cabinet id 0
        // exists and its sale mode is non-empty and not "piece mode".
        boolean isSaleWithPiece = true;
        if (mContext != null) {
            MachineBasicInfoOperation machineBasicInfoOperation = new MachineBasicInfoOperation(mContext);
            MachineBasicInfo basicInfo = machineBasicInfoOperation.queryMachineBasicInfoWithCabinetId(0L);
            if (basicInfo != null && !TextUtils.isEmpty(basicInfo.getCabinetSaleMode()) && !basicInfo.getCabinetSaleMode().equals("piece mode")) {
                isSaleWithPiece = false;
            }
        }
        return isSaleWithPiece;
    }

    private void setViewSize(TextView aisleTextView, TextView goodsNameTextView, TextView priceTextView, TextView goodsNumberTextView, ImageView goodsImageView){
        RelativeLayout.LayoutParams goodsImageViewParams = (RelativeLayout.LayoutParams) goodsImageView.getLayoutParams();
        // Integer division comes first, so a width of 203 gives 203/5 = 40, then 120 pixels.
        goodsImageViewParams.width = width / 5 * 3;
        goodsImageViewParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        goodsImageView.setLayoutParams(goodsImageViewParams);

        RelativeLayout.LayoutParams goodsNameParams = (RelativeLayout.LayoutParams) goodsNameTextView.getLayoutParams();
        goodsNameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        goodsNameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        goodsNameTextView.setLayoutParams(goodsNameParams);
        // setTextSize(float) is in scaled pixels. With a width of 260, name and aisle get 20,
        // price about 21.7 and count 26; padding and margins are plain pixels.
        goodsNameTextView.setTextSize(width/13f);
        goodsNameTextView.setPadding(0,2,0,2);

        RelativeLayout.LayoutParams aisleParams = (RelativeLayout.LayoutParams) aisleTextView.getLayoutParams();
        aisleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        aisleParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        aisleParams.setMargins(0,2,0,2);
        aisleTextView.setLayoutParams(aisleParams);
        aisleTextView.setTextSize(width/13f);

        RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) priceTextView.getLayoutParams();
        priceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        priceParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        priceParams.setMargins(0,2,0,2);
        priceTextView.setLayoutParams(priceParams);
        priceTextView.setTextSize(width/12f);

        RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) goodsNumberTextView.getLayoutParams();
        numberParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        numberParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The count text gets an extra 10-pixel right margin.
        numberParams.setMargins(0,2,10,2);
        goodsNumberTextView.setLayoutParams(numberParams);
        goodsNumberTextView.setTextSize(width/10f);
    }
}
