/*
 * Supplies a grid with one image cell per product and loads each product's image URL through Glide
 * at a size derived from half the screen width. setData replaces the held list and asks the grid
 * to redraw. getView reuses recycled cells through a holder stored as the view tag, and it skips
 * the image load when the product, its URL or the host activity is unusable.
 */
package com.almenex.hwallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.hwallet.model.AlmeNexProduct;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：钱包GridView Adapter
 */
public class HWalletGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AlmeNexProduct> data = new ArrayList<AlmeNexProduct>();

    private int WIDTH_SIZE;
    private int HEIGHT_SIZE;

    public HWalletGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Two columns share the screen width minus a 0.5dp gap, using integer division. For
        // example, a 1080px screen where 0.5dp is 1px gives (1080 - 1) / 2 = 539.
        WIDTH_SIZE = (DisplayUtils.screenWidth(context)- CommonUtils.dp2pxWithContext(context,0.5f))/2;
        // Height is about 0.92 of width, truncated, so a width of 539 gives (int) 495.76 = 495.
        HEIGHT_SIZE = (int) (WIDTH_SIZE*0.9197860962566845);
    }

    public void setData(List<AlmeNexProduct> data) {
        // The list is cleared before adding, so a null or empty argument empties the grid instead
        // of leaving the old items in place.
        this.data.clear();
        if (!CommonUtils.isEmpty(data)) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new cells; a recycled cell gets its ImageView
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cv_hwallet_recommend_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.cv_hwallet_gv_item_iv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AlmeNexProduct product = data.get(position);
        // The load is skipped when DialogHelper reports the context's activity as not usable, so
        // Glide is not started against it.
        if (null != product && !CommonUtils.isEmpty(product.imgUrl) && DialogHelper.isActivityUsable(context)) {
            // The image is decoded to the cell size, the downloaded source is cached on disk, and
            // the same default drawable serves as both placeholder and error image.
            Glide.with(context)
                    .load(product.imgUrl)
                    .override(WIDTH_SIZE, HEIGHT_SIZE)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.bg_default_d)
                    .error(R.drawable.bg_default_d)
                    .crossFade()
                    .centerCrop()
                    .dontTransform()
                    .into(holder.imageView);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }

}
