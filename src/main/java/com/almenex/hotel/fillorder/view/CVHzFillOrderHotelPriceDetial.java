/*
 * Overlay that lists price-detail rows over a dimmed background and animates in and out through
 * show and hideView. setData copies the rows into a list the view owns and passes that list to the
 * adapter. A tap on the inflated root hides the overlay and then calls the listener given to the
 * constructor. isShowing records the last requested state, so the end of a hide animation only
 * sets GONE if show was not called in the meantime. Each animation is loaded on first use and
 * reused afterwards.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almenex.hotel.fillorder.adapter.HotelOrderPriceDetialAdapter;
import com.almenex.hotel.fillorder.model.OrderPriceDetialItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVHzFillOrderHotelPriceDetial extends LinearLayout {
    private Context mContext;
    private View contentView;
    private ListView contentLv;
    private HotelOrderPriceDetialAdapter priceDetialAdapter;
    /**
     * The same list instance is cleared and refilled on every setData call, so the adapter always
     * holds this one list.
     */
    private List<OrderPriceDetialItemData> dataList = new ArrayList<OrderPriceDetialItemData>();
    private View blackBgView, bottomLine;
    /**
     * Set before any animation starts in show and hideView, and read when the slide-out animation
     * ends.
     */
    private boolean isShowing;
    private PriceDetailListener priceDetialLisetner;
    private Animation hideSldeAnim, hideAlphaAnim, showSlideAnim, showAlphaAnim;

    public CVHzFillOrderHotelPriceDetial(Context context, PriceDetailListener priceListener) {
        super(context);
        priceDetialLisetner = priceListener;
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_hotel_price_detail, this);
        contentLv = (ListView) view.findViewById(R.id.cvHzFillOrderPriceDetailLv);
        contentView = view.findViewById(R.id.cvHzFillOrderPriceDetailContent);
        blackBgView = view.findViewById(R.id.cvHzFillOrderPriceBg);
        bottomLine=view.findViewById(R.id.priceDetailBottomLine);

        if (priceDetialAdapter == null) {
            priceDetialAdapter = new HotelOrderPriceDetialAdapter(mContext);
        }
        contentLv.setAdapter(priceDetialAdapter);
        // inflate with this as its root returns this view, so the listener covers the whole
        // overlay, including the dimmed background.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
                if (priceDetialLisetner != null) {
                    priceDetialLisetner.onDetailDismissed();
                }
            }
        });
    }

    public void setData(List<OrderPriceDetialItemData> priceDatas) {
        dataList.clear();
        // If CommonUtils.isEmpty reports the input empty, the adapter gets an empty list, which
        // removes the rows shown before.
        if (!CommonUtils.isEmpty(priceDatas)) {
            dataList.addAll(priceDatas);
        }
        priceDetialAdapter.setData(dataList);
    }

    public void show() {
        // Setting this first means a slide-out that is still running or being cancelled cannot
        // make the view GONE after it reappears.
        isShowing = true;
        // The view must be visible before the animations start, or they would play on a GONE view
        // and not be seen.
        setVisibility(View.VISIBLE);
        if (showSlideAnim == null) {
            showSlideAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_in_from_bottom_300);

            showSlideAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
        }
        // Clearing stops any running slide so the new one starts from its first frame.
        contentView.clearAnimation();
        contentView.startAnimation(showSlideAnim);
        if (showAlphaAnim == null) {
            showAlphaAnim = AnimationUtils.loadAnimation(
                    mContext, R.anim.flip_horizontal_in_alpha_300);
        }
        blackBgView.clearAnimation();
        blackBgView.startAnimation(showAlphaAnim);
    }

    public void hideView() {
        isShowing = false;
        if (hideSldeAnim == null) {
            hideSldeAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_out_from_bottom_300);
            hideSldeAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // A hide animation whose show was requested before it ended finds isShowing true
                // and leaves the view visible.
                public void onAnimationEnd(Animation animation) {
                    if (!isShowing) {
                        setVisibility(View.GONE);
                    }
                }
            });
        }
        contentView.clearAnimation();
        // The view stays VISIBLE while sliding out and only becomes GONE when the slide-out ends.
        contentView.startAnimation(hideSldeAnim);

        if (hideAlphaAnim == null) {
            hideAlphaAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.flip_horizontal_out_alpha_300);
        }
        blackBgView.clearAnimation();
        blackBgView.startAnimation(hideAlphaAnim);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Nothing in this class hides the line again once it is shown.
     */
    public void showBottomLine(){
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Called only after a tap on the overlay hides it; a direct call to hideView does not notify
     * it.
     */
    public interface PriceDetailListener {

        void onDetailDismissed();
    }
}
