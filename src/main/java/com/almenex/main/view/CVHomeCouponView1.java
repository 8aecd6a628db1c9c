/*
 * A large coupon slot that shows an entrance picture, a title image, a coloured description label
 * and an optional countdown line. After inflating, it sets its own height from the screen width
 * and shows a default placeholder image with every text part hidden. setData then shows the
 * entrance content, and CVHomeCouponPartView pushes countdown text into it through setCountText
 * once per second.
 */
package com.almenex.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.QMUI.layout.QMUIRelativeLayout;
import com.almenex.main.model.HomeOfferInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomeCouponView1 extends HomeCommonLinearLayout {
    private Context context;
    private View view;

    public CVHomeCouponView1(Context context) {
        super(context);
        init(context);
    }

    public CVHomeCouponView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeCouponView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initView must run before initData and setOriginData, because both use the views it finds.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_homecoupon1, this);
        initView();
        initData();
        setOriginData();
    }

    ImageView mViewHomecoupon1Img;
    ImageView mViewHomecoupon1Titleimg;
    FrameLayout mViewHomecoupon1Titleframe;
    TextView mViewHomecoupon1Destv;
    TextView mViewHomecoupon1Countdowntv;
    QMUIRelativeLayout mViewHomecoupon1Rela;
    ImageView mMaskImage;

    private void initView() {
        mViewHomecoupon1Img = (ImageView) view.findViewById(R.id.view_homecoupon1_img);
        mViewHomecoupon1Titleimg = (ImageView) view.findViewById(R.id.view_homecoupon1_titleimg);
        mViewHomecoupon1Titleframe = (FrameLayout) view.findViewById(R.id.view_homecoupon1_titleframe);
        mViewHomecoupon1Destv = (TextView) view.findViewById(R.id.view_homecoupon1_destv);
        mViewHomecoupon1Countdowntv = (TextView) view.findViewById(R.id.view_homecoupon1_countdowntv);
        mViewHomecoupon1Rela = (QMUIRelativeLayout) view.findViewById(R.id.view_homecoupon1_rela);
        mMaskImage = (ImageView) view.findViewById(R.id.view_homecoupon1_mask);
    }

    private void initData() {
        // Half the screen width less 31dp, times 0.75; for example, on a 1080-pixel screen where
        // 31dp is 93 pixels the height is about 370 pixels.
        int width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 31)) / 2 * 0.75f);
        ViewGroup.LayoutParams layoutParams = mViewHomecoupon1Rela.getLayoutParams();
        layoutParams.height = width;
        mViewHomecoupon1Rela.setLayoutParams(layoutParams);
    }

    /**********************************图床的默认数据************************/
    public void setOriginData() {
        Glide.with(context).load(R.drawable.icon_homesearchdefault_big).into(mViewHomecoupon1Img);
        mViewHomecoupon1Img.setVisibility(VISIBLE);
        mViewHomecoupon1Titleframe.setVisibility(View.GONE);
        mViewHomecoupon1Destv.setVisibility(View.GONE);
        mViewHomecoupon1Countdowntv.setVisibility(View.GONE);
        mMaskImage.setVisibility(GONE);
    }

    @Override
    public void setData(HomeOfferInfo.EntranceBean entranceBean) {
        mViewHomecoupon1Titleframe.setVisibility(VISIBLE);
        mViewHomecoupon1Destv.setVisibility(VISIBLE);
        mMaskImage.setVisibility(VISIBLE);
        // Clears any countdown text from an earlier entrance before the time text is decided
        // below.
        mViewHomecoupon1Countdowntv.setText("");
        // Title uses the white version of the primary picture; DiskCacheStrategy.RESULT caches the
        // resized image rather than the source.
        Glide.with(context).load(entranceBean.getPrimaryPic_white()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mViewHomecoupon1Titleimg);
        Glide.with(context).load(entranceBean.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mViewHomecoupon1Img);
        // With no time text the countdown line is hidden, but a later setCountText call shows it
        // again.
        if (!TextUtils.isEmpty(entranceBean.getTimeText())) {
            mViewHomecoupon1Countdowntv.setVisibility(View.VISIBLE);
            mViewHomecoupon1Countdowntv.setText(entranceBean.getTimeText());
        } else {
            mViewHomecoupon1Countdowntv.setVisibility(View.GONE);
        }
        mViewHomecoupon1Destv.setText(entranceBean.getSecondaryText());
        if (TextUtils.isEmpty(entranceBean.getSecondaryColor())) {
            // The default colour is written back into the entrance itself, so the same bean reads
            // "#000000" afterwards.
            entranceBean.setSecondaryColor("#000000");
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The array holds radius pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top-right corner is rounded by 8dp.
        gradientDrawable.setCornerRadii(new float[]{0, 0, DisplayUtils.dip2px(context.getResources(), 8), DisplayUtils.dip2px(context.getResources(), 8), 0, 0, 0, 0});
        // Color.parseColor accepts only forms such as "#RRGGBB", "#AARRGGBB" or a known colour
        // name, and throws IllegalArgumentException for anything else.
        gradientDrawable.setColor(Color.parseColor(entranceBean.getSecondaryColor()));
        mViewHomecoupon1Destv.setBackgroundDrawable(gradientDrawable);
    }

    public void setCountText(String value) {
        if (mViewHomecoupon1Countdowntv.getVisibility() == View.GONE) {
            mViewHomecoupon1Countdowntv.setVisibility(View.VISIBLE);
        }
        // Each tick replaces the time text set in setData with the formatted time followed by a
        // fixed suffix.
        mViewHomecoupon1Countdowntv.setText(value + "后结束");
    }
}
