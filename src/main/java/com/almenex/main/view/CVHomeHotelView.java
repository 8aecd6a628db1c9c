/*
 * Shows one hotel card: a photo at half the screen width in a 4:3 box, an optional tag, distance,
 * name and price with its currency. Construction inflates the layout, finds the children, and in
 * initData computes the card width and height once. Those sizes set the photo container and also
 * serve as the Glide decode size in setData. setData fills the texts, adds a density-based size
 * suffix to photo URLs whose domain AppEntity lists, and hides the tag row when there is no copy
 * text. setLineNum can fix the name to a set number of lines.
 */
package com.almenex.main.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.QMUI.layout.QMUIRelativeLayout;
import com.almenex.main.model.HomeHotelInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

public class CVHomeHotelView extends LinearLayout {
    private View view;
    private Context context;


    ImageView mViewHomehotelImg;
    TextView mViewHomehotelTag;
    QMUIRelativeLayout mViewHomehotelImgrale;
    TextView mViewHomehotelDistance;
    TextView mViewHomehotelName;
    TextView mViewHomehotelPriceunit;
    TextView mViewHomehotelPrice;
    LinearLayout tagFrame;
    private LinearLayout priceLin;
    /**
     * Card width and photo height in pixels, computed once in initData and reused by setData as
     * the Glide override size.
     */
    int width;
    int height;
    private Paint paint;
    int fontWidth;
    private float density;

    public CVHomeHotelView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeHotelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeHotelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_homehotel, this);
        initView();
        initData();
    }

    private void initView() {
        mViewHomehotelImg = (ImageView) view.findViewById(R.id.view_homehotel_img);
        mViewHomehotelTag = (TextView) view.findViewById(R.id.view_homehotel_tag);
        mViewHomehotelImgrale = (QMUIRelativeLayout) view.findViewById(R.id.view_homehotel_imgrale);
        mViewHomehotelDistance = (TextView) view.findViewById(R.id.view_homehotel_distance);
        mViewHomehotelName = (TextView) view.findViewById(R.id.view_homehotel_name);
        mViewHomehotelPriceunit = (TextView) view.findViewById(R.id.view_homehotel_priceunit);
        mViewHomehotelPrice = (TextView) view.findViewById(R.id.view_homehotel_price);
        tagFrame = (LinearLayout) view.findViewById(R.id.view_homehotel_tagFrame);
        priceLin = (LinearLayout) view.findViewById(R.id.view_homehotel_pricelin);
    }

    private void initData() {
        // Two cards share the screen width less 32dp; e.g. 1080px at density 3 gives (1080 - 96) /
        // 2 = 492 wide and 492 * 0.75 = 369 high.
        int with = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context.getResources(), 32);
        width = with / 2;
        height = (int) (width * 0.75f);
        ViewGroup.LayoutParams params = mViewHomehotelImgrale.getLayoutParams();
        params.height = height;
        mViewHomehotelImgrale.setLayoutParams(params);
        // Rounds the photo container's corners by 4dp.
        mViewHomehotelImgrale.setRadius(DisplayUtils.dpToPx(context.getResources(), 4));

        density = DisplayUtils.getDensity(context);
        // The null check makes the measuring paint only once, with a 10dp text size.
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(DisplayUtils.dpToPx(context.getResources(), 10));
        }

        // Card width less 2dp on each side; with the example above, 492 - 2 * 6 = 480.
        fontWidth = width - 2 * DisplayUtils.dpToPx(context.getResources(), 2);

    }

    public void setLineNum(int number) {
        // setLines makes the name exactly that many lines tall and setMaxLines stops it from
        // growing past that, so names of any length take the same height.
        mViewHomehotelName.setLines(number);
        mViewHomehotelName.setMaxLines(number);
    }

    public void setData(HomeHotelInfo hotelInfo) {
        mViewHomehotelName.setText(hotelInfo.getHotelName());
        // The cast truncates the lowest price toward zero, so 199.9 shows as 199. Adding the empty
        // string turns the int into a String, so TextView does not treat it as a resource id.
        mViewHomehotelPrice.setText((int) hotelInfo.getHotelLowestPrice() + "");
        mViewHomehotelPriceunit.setText(hotelInfo.getCurrencyCode());
        mViewHomehotelDistance.setText(hotelInfo.getDistanceDescription());
        String url = hotelInfo.getHotelPhoto();
        // photos on known domains get a size suffix chosen by screen density
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(url)) {
            // Densities above 3.4 get 1024-768, densities from 3.0 to 3.4 inclusive get 640-480,
            // and all lower densities get 400-300. Each size is 4:3, like the card image. The URL
            // loads unchanged when AppEntity has no instance or the URL is not in its domain list.
            if (density > 3.4) {
                url += ".1024-768.jpg";
            } else if (density >= 3.0f) {
                url += ".640-480.jpg";
            } else if (density >= 2.0f) {
                url += ".400-300.jpg";
            } else {
                url += ".400-300.jpg";
            }
        }
        // RESULT stores the resized image in the disk cache, and override decodes the photo at the
        // card's width and height. dontAnimate drops the fade when the photo replaces the
        // placeholder.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.drawable_yisu_default)//占位符
                .error(R.drawable.drawable_yisu_default)//加载异常占位符
                .dontAnimate()
                .override(width, height)
                .into(mViewHomehotelImg);

        // Null or empty copy text hides the whole tag row, and non-empty text shows it again, so a
        // card reused for another hotel follows the current record.
        if (TextUtils.isEmpty(hotelInfo.getCopyWriting())) {
            tagFrame.setVisibility(GONE);
        } else {
            tagFrame.setVisibility(VISIBLE);
            mViewHomehotelTag.setText(hotelInfo.getCopyWriting());
        }
    }
}
