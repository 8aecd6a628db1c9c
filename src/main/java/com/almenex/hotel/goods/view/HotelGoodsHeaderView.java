/*
 * A list header that shows one image and one title. Building the view from any constructor
 * inflates the header layout into this LinearLayout and sizes it to the full screen width and
 * 150dp in height. Callers then pass a URL and a title to setData. Glide loads the URL into the
 * image and keeps it in its disk cache, and the text goes straight into the title view.
 */
package com.almenex.hotel.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class HotelGoodsHeaderView extends LinearLayout{
    private ImageView imageView;
    private TextView textView;
    private View view;
    private Context context;

    public HotelGoodsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HotelGoodsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelGoodsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        view = View.inflate(context, R.layout.item_hotelgoodsheaderview, this);
        initView();
    }

    private void initView() {
        // View.inflate was given this as the root, so view is this header itself. These params
        // therefore size the whole header to the screen width and 150dp, and replace any params
        // set from XML.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.dpToPx(context.getResources(),150));
        view.setLayoutParams(layoutParams);
        imageView = (ImageView) view.findViewById(R.id.item_hotelgoods_headerimg);
        textView = (TextView) view.findViewById(R.id.item_hotelgoods_headertitle);
    }

    public void setData(String url,String title){
        // The image load is skipped when the context is not valid. In that case the title is still
        // set, so the header can show text with no image.
        if(DialogHelper.isContextValid(context)){
            Glide.with(context).load(url).error(R.drawable.hello_smile).placeholder(R.drawable.hello_smile).diskCacheStrategy( DiskCacheStrategy.ALL).into(imageView);
        }
        textView.setText(title);

    }
}
