/*
 * A small coupon slot with an entrance picture in a fixed-ratio frame, a title image, a
 * description and an optional countdown line. On construction it sizes itself from the screen
 * width so that two of these slots and a 7dp gap match the height of CVHomeCouponView1. Unlike
 * CVHomeCouponView1, it sets no placeholder content, so it is blank until setData is called;
 * CVHomeCouponPartView then updates its countdown line through setCountText.
 */
package com.almenex.main.view;

import android.content.Context;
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

public class CVHomeCouponView2 extends HomeCommonLinearLayout {
    private Context context;
    private View view;

    public CVHomeCouponView2(Context context) {
        super(context);
        init(context);
    }

    public CVHomeCouponView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeCouponView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_homecoupon2, this);
        initView();
        initData();
    }

    ImageView mViewHomecoupon2Img;
    ImageView mViewHomecoupon2Titleimg;
    TextView mViewHomecoupon2Destv;
    TextView mViewHomecoupon2Countdowntv;
    QMUIRelativeLayout mViewHomecoupon2Rela;
    FrameLayout imageFrame;

    private void initView() {
        mViewHomecoupon2Img = (ImageView) view.findViewById(R.id.view_homecoupon2_img);
        mViewHomecoupon2Titleimg = (ImageView) view.findViewById(R.id.view_homecoupon2_titleimg);
        mViewHomecoupon2Destv = (TextView) view.findViewById(R.id.view_homecoupon2_destv);
        mViewHomecoupon2Countdowntv = (TextView) view.findViewById(R.id.view_homecoupon2_countdowntv);
        mViewHomecoupon2Rela = (QMUIRelativeLayout) view.findViewById(R.id.view_homecoupon2_rela);
        imageFrame = view.findViewById(R.id.view_homecoupon2_imgframe);
    }

    private void initData() {
        // Takes the CVHomeCouponView1 height, subtracts 7dp and halves it; for example, a height
        // of 370 with 7dp as 21 pixels gives 174 pixels.
        int width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 31)) / 2 * 0.75f - DisplayUtils.dip2px(context.getResources(), 7)) / 2;
        ViewGroup.LayoutParams layoutParams = mViewHomecoupon2Rela.getLayoutParams();
        layoutParams.height = width;
        mViewHomecoupon2Rela.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = imageFrame.getLayoutParams();
        layoutParams1.height = width;
        // Dividing by 0.75 makes the image frame 4:3 wide; for example, a height of 174 gives a
        // width of 232.
        layoutParams1.width = (int) (width / 0.75f);
        imageFrame.setLayoutParams(layoutParams1);
    }

    @Override
    public void setData(HomeOfferInfo.EntranceBean entranceBean) {
        // Uses the black version of the primary picture, and, unlike CVHomeCouponView1, this view
        // applies no mask or description colour.
        Glide.with(context).load(entranceBean.getPrimaryPic_black()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mViewHomecoupon2Titleimg);
        Glide.with(context).load(entranceBean.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mViewHomecoupon2Img);
        if (!TextUtils.isEmpty(entranceBean.getTimeText())) {
            mViewHomecoupon2Countdowntv.setVisibility(View.VISIBLE);
            mViewHomecoupon2Countdowntv.setText(entranceBean.getTimeText());
        } else {
            mViewHomecoupon2Countdowntv.setVisibility(View.GONE);
        }
        mViewHomecoupon2Destv.setText(entranceBean.getSecondaryText());
    }

    public void setCountText(String value) {
        if (mViewHomecoupon2Countdowntv.getVisibility() == View.GONE) {
            mViewHomecoupon2Countdowntv.setVisibility(View.VISIBLE);
        }
        // Overwrites the time text set in setData and appends the same fixed suffix that
        // CVHomeCouponView1 uses.
        mViewHomecoupon2Countdowntv.setText(value + "后结束");
    }
}
