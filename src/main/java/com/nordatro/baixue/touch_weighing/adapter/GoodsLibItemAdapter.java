/*
 * Lists goods as fixed-size cells showing an image and a name, reports taps to an optional
 * listener, and finds the first goods whose English name starts with a given letter. Each bind
 * loads the image through setImageView. It prefers a local file named after the last segment of
 * the image path under FileUtil.GOODS_IMAGE_PATH, and otherwise loads the path with Glide. Sizes
 * passed to the constructor set the cell size, the item area inside it and the name text size.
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
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.SaveImageFromGlide;
import com.nordatro.objectboxlib.table.GoodsLibParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodsLibItemAdapter extends RecyclerView.Adapter<GoodsLibItemAdapter.BodyViewHolder> {

    private Context mContext;
    private int width;
    private int height;
    /**
     * Holds the caller's list when it is non-empty. A null or empty argument leaves this empty
     * list and zero items.
     */
    private List<GoodsLibParam> goodsList = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GoodsLibItemAdapter(Context context, int width, int height, List<GoodsLibParam> goodsList) {
        mContext = context;
        this.width = width;
        this.height = height;
        if (goodsList != null && goodsList.size() > 0)
            this.goodsList = goodsList;
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_lib_item_adapter_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        viewHolder.setLayoutParams(layoutParams);
        return new BodyViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        // Positions outside the list bind nothing.
        if (goodsList != null && goodsList.size() != 0 && position < goodsList.size()) {
            GoodsLibParam info = goodsList.get(position);
            setImageView(holder.getGoodsImage(), info.getGoodsImageNetPath());
            holder.getGoodsName().setText(info.getGoodsName());
            // A new click listener is set on every bind. It reads the listener field and the
            // holder's absolute adapter position only when tapped. So a listener set after binding
            // still receives taps, and the reported index follows any moves since the bind.
            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, holder.getAbsoluteAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsList != null && goodsList.size() > 0 ? goodsList.size() : 0;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView goodsName;
        private ImageView goodsImage;

        public BodyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.goods_lib_item_content_layout);
            goodsName = itemView.findViewById(R.id.goods_lib_item_name);
            goodsImage = itemView.findViewById(R.id.goods_lib_item_image);

            // Requires the item layout's parent to be a LinearLayout. The item area is 10 pixels
            // smaller than the cell in each dimension.
            LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            itemLayoutParam.width = width - 10;
            itemLayoutParam.height = height - 10;
            itemLayout.setLayoutParams(itemLayoutParam);

            setItemViewSize(goodsName, goodsImage);
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getGoodsName() {
            return goodsName;
        }

        public ImageView getGoodsImage() {
            return goodsImage;
        }
    }

    private void setImageView(ImageView imageView, String renPath) {
        // Keeps only the text after the last '/'. For example, "img/goods/apple.png" gives
        // "apple.png" inside FileUtil.GOODS_IMAGE_PATH. A path with no '/' is used whole.
        String path = FileUtil.GOODS_IMAGE_PATH + "/" + renPath.split("/")[renPath.split("/").length - 1];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, which is a quarter of the
        // pixels.
        options.inSampleSize = 2;
        File fs = new File(path);
        if (fs.exists()) {
            // Clearing Glide's request on this recycled view stops an earlier remote load from
            // later replacing the local bitmap.
            Glide.with(mContext).clear(imageView);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            imageView.setImageBitmap(bitmap);
        } else {
            // With no local file, Glide loads the given path directly, and the same path is also
            // handed to SaveImageFromGlide.saveImage.
            Glide.with(mContext).load(renPath).into(imageView);
            SaveImageFromGlide.saveImage(renPath, mContext);
        }
    }

    /**
     * Returns the index of the first goods whose upper-cased English name starts with letter, or
     * -1. Pass "A" to find "apple". Entries with an empty English name are skipped.
     */
    public int getPositionForGoodsName(String letter) {
        int position = -1;
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                String goodsNameEn = goodsList.get(i).getGoodsNameEn();
                if (!TextUtils.isEmpty(goodsNameEn)) {
                    // The first character is upper-cased and compared exactly, so letter must be a
                    // single upper-case character. "a" or "AP" never match.
                    if (goodsNameEn.toUpperCase().substring(0, 1).equals(letter)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    private void setItemViewSize(TextView nameView, ImageView goodsImage) {
        RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        nameParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        nameParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        nameParam.setMargins(0, 3, 0, 3);
        nameView.setLayoutParams(nameParam);
        // Name text is width / 10 in scale-independent pixels, so 200-pixel cells give 20sp. The
        // image fills its RelativeLayout parent.
        nameView.setTextSize(width / 10.0F);

        RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
        imageParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        imageParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        goodsImage.setLayoutParams(imageParam);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
