/*
 * Builds a coupon entrance tile that starts with only a default image and switches to loaded
 * content when given an entrance record. Construction inflates the layout into this view, finds
 * the child views, sizes the card from the screen width, then applies the default-image state.
 * setData hides the default image, loads the title and main pictures through Glide, and fills the
 * description and optional countdown. setCountText can later rewrite the countdown line, and
 * setOriginData returns the tile to its default-image state.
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
import com.almenex.QMUI.layout.QMUIRelativeLayout;
import com.almenex.main.model.HomeOfferInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomeCouponView3 extends HomeCommonLinearLayout {
    private View view;
    private Context context;

    /**
     * Default image shown by setOriginData and hidden again once setData supplies real content.
     */
    ImageView mViewHomecoupon3defaultImg;

    ImageView mViewHomecoupon3Img;
    ImageView mViewHomecoupon3Titleimg;
    TextView mViewHomecoupon3Destv;
    TextView mViewHomecoupon3Countdowntv;
    QMUIRelativeLayout mViewHomecoupon3Rela;
    FrameLayout imageFrame;

    public CVHomeCouponView3(Context context) {
        super(context);
        init(context);
    }

    public CVHomeCouponView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeCouponView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as parent attaches the layout's views as children, so every lookup
        // in initView and the layout params read in initData depend on this call running first.
        view = View.inflate(context, R.layout.view_homecoupon3, this);
        initView();
        initData();
        // Ends construction in the default-image state, so the tile shows that image rather than
        // empty image and text views until setData is called.
        setOriginData();
    }

    private void initView() {
        mViewHomecoupon3Img = (ImageView) view.findViewById(R.id.view_homecoupon3_img);
        mViewHomecoupon3Titleimg = (ImageView) view.findViewById(R.id.view_homecoupon3_titleimg);
        mViewHomecoupon3Destv = (TextView) view.findViewById(R.id.view_homecoupon3_destv);
        mViewHomecoupon3Countdowntv = (TextView) view.findViewById(R.id.view_homecoupon3_countdowntv);
        mViewHomecoupon3Rela = (QMUIRelativeLayout) view.findViewById(R.id.view_homecoupon3_rela);
        imageFrame = (FrameLayout) view.findViewById(R.id.view_homecoupon3_imgframe);
        mViewHomecoupon3defaultImg = (ImageView) view.findViewById(R.id.view_homecoupon3_defaultimg);
    }

    private void initData() {
        // Three tiles share the screen width less 38dp, and the image is 3:4 of a tile's width;
        // e.g. 1080px at density 3 gives (1080 - 114) / 3 = 322, so the image height is 241 and
        // the card height is 241 / 0.67 = 359.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context.getResources(), 38);
        width /= 3;
        int heighth = (int) (width * 0.75f);
        ViewGroup.LayoutParams params = mViewHomecoupon3Rela.getLayoutParams();
        // Dividing by 0.67 makes the card taller than the image frame, so the frame fills about
        // 67% of the card height.
        params.height = (int) (heighth / 0.67f);
        mViewHomecoupon3Rela.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = imageFrame.getLayoutParams();
        params2.height = heighth;
        imageFrame.setLayoutParams(params2);
    }

    public void setOriginData() {
        mViewHomecoupon3defaultImg.setBackgroundResource(R.drawable.icon_homesearchdefault_list);
        mViewHomecoupon3defaultImg.setVisibility(VISIBLE);
        imageFrame.setVisibility(GONE);
        mViewHomecoupon3Titleimg.setVisibility(GONE);
        mViewHomecoupon3Destv.setVisibility(GONE);
        mViewHomecoupon3Countdowntv.setVisibility(GONE);
    }

    @Override
    public void setData(HomeOfferInfo.EntranceBean entranceBean) {

        // Undoes every visibility change made by setOriginData except the countdown, whose
        // visibility depends on the time text below.
        mViewHomecoupon3defaultImg.setVisibility(GONE);
        imageFrame.setVisibility(VISIBLE);
        mViewHomecoupon3Titleimg.setVisibility(VISIBLE);
        mViewHomecoupon3Destv.setVisibility(VISIBLE);
        Glide.with(context).load(entranceBean.getPrimaryPic_black())
                .into(mViewHomecoupon3Titleimg);
        Glide.with(context).load(entranceBean.getPicture()).into(mViewHomecoupon3Img);
        // A null or empty time text hides the countdown, so a tile that held another entrance's
        // countdown does not keep showing it.
        if (!TextUtils.isEmpty(entranceBean.getTimeText())) {
            mViewHomecoupon3Countdowntv.setVisibility(VISIBLE);
            mViewHomecoupon3Countdowntv.setText(entranceBean.getTimeText());
        } else {
            mViewHomecoupon3Countdowntv.setVisibility(GONE);
        }
        mViewHomecoupon3Destv.setText(entranceBean.getSecondaryText());
    }

    public void setCountText(String leaveTime) {
        // Shows the countdown even when setData hid it for an empty time text; e.g. "12:30" is
        // shown as "12:30后结束".
        if (mViewHomecoupon3Countdowntv.getVisibility() == GONE) {
            mViewHomecoupon3Countdowntv.setVisibility(VISIBLE);
        }
        mViewHomecoupon3Countdowntv.setText(leaveTime + "后结束");
    }
}
