/*
 * A price-detail panel that docks at the bottom of a parent, above an anchor view. It inflates its
 * layout into itself and shows a total price plus a goods list fed by a caller-supplied adapter.
 * The content slides in and out while a dim background fades. Callers first call showAtLocation,
 * which adds the panel hidden and positions it once layout settles, and then toggle it with show
 * and hideView. A tap on the inflated root hides the panel and fires the Refresher. The isShowing
 * flag is shared between show, hideView and the hide animation's end callback.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.almenex.hotel.order.callback.Refresher;
import com.almenex.model.PriceTextViewInfo;
import com.almenex.widget.layoutmanager.FullyLinearLayoutManager;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.pay.view.widget.PriceTextView;

/**
 * ****************************************************************************
 * 入想明细弹框
 * ****************************************************************************
 */
public class MoneyDetailPopupView extends LinearLayout {

    private Context context;
    private View view;
    private PriceTextView pop_totalmoneyTv;
    private RecyclerView pop_goodsrv;
    private Refresher listener;
    /**
     * Set true by show and false by hideView before their animations start; the hide animation's
     * end handler reads it so that a show issued mid-hide is not undone by a late GONE.
     */
    private boolean isShowing;

    /**
     * The sliding part of the panel; blackBgView below is the dim layer that fades in and out at
     * the same time.
     */
    private View contentView;
    private View blackBgView;
    /**
     * Each of the four animations is loaded on first use and then reused for every later show or
     * hide.
     */
    private Animation showSlideAnim;
    private Animation hideSldeAnim;
    private Animation showAlphaAnim;
    private Animation hideAlphaAnim;

    private View locationView;

    public MoneyDetailPopupView(Context context) {
        super(context);
        init(context);
    }

    public MoneyDetailPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoneyDetailPopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here. The layout is attached to this view, so the returned root
     * is this panel itself and the click listener in initData covers the whole panel.
     */
    private void init(Context context) {
        this.context = context;
        view = inflate(context, R.layout.pop_checkingoodsdetail, this);
        initView();
        // initView must run first, because initData uses the RecyclerView it looks up.
        initData();
    }

    private void initView() {
        pop_totalmoneyTv = (PriceTextView) view.findViewById(R.id.popup_checkintotalmoneytv);
        pop_goodsrv = (RecyclerView) view.findViewById(R.id.popup_checkinrv);
        contentView = view.findViewById(R.id.cvHzFillOrderPriceDetailContent);
        blackBgView = view.findViewById(R.id.cvHzFillOrderPriceBg);
    }

    private void initData() {
        pop_goodsrv.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Hide first, then notify, so the Refresher runs while the hide animation is already under
        // way.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                if (null != listener)
                    listener.onRefresh();
            }
        });
    }

    public void setData(PriceTextViewInfo info) {
        // A null info leaves the previously shown total unchanged.
        if (info != null) pop_totalmoneyTv.setMoney(info);
    }

    public void attachAdapter(RecyclerView.Adapter adapter) {
        pop_goodsrv.setAdapter(adapter);
    }

    /**
     * Adds the panel to parent, which throws if it already has a parent, so call this once. It
     * then waits for the anchor's next layout pass to place the panel's bottom edge bottomMarging
     * dp above the anchor's top. The cast needs a parent whose layout params are
     * MarginLayoutParams.
     */
    public void showAtLocation(final ViewGroup parent, final View anchor, final float bottomMarging) {
        parent.addView(this);
        locationView = anchor;
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener removes itself so later layout passes do not move the
                // panel again.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                // Bottom margin = screen height − anchor top (window y) − offset in px. For
                // example, screen height 1920 px, anchor top 1800 and offset 0 give a 120 px
                // margin.
                layoutParams.setMargins(0, 0, 0, DisplayUtils.getScreenHeight(context) - location[1] - DisplayUtils.dpToPx(context.getResources(), bottomMarging));
                setLayoutParams(layoutParams);
            }
        });
        setVisibility(GONE);
    }

    /**
     * Replaces the anchor-based margin with a fixed one: dp and bottomMarging are each converted
     * to px and summed. It reads the existing layout params, so it must run after showAtLocation
     * has added the panel to a parent. It also hides the panel.
     */
    public void refreshLocation(int dp, float bottomMarging) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context.getResources(), dp) + DisplayUtils.dpToPx(context.getResources(), bottomMarging));
        setLayoutParams(layoutParams);
        setVisibility(GONE);
    }

    /**
     * Same as the three-argument form with no extra offset above the anchor.
     */
    public void showAtLocation(final ViewGroup parent, final View anchor) {
        showAtLocation(parent, anchor, 0);
    }

    public void show() {
        isShowing = true;
        setVisibility(VISIBLE);
        if (null == showSlideAnim) {
            showSlideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom_300);
            showSlideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
        // Clearing first makes the slide restart from its beginning even if a hide slide is still
        // running.
        contentView.clearAnimation();
        contentView.startAnimation(showSlideAnim);
        if (null == this.showAlphaAnim) {
            this.showAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_in_alpha_300);
        }
        blackBgView.clearAnimation();
        blackBgView.startAnimation(this.showAlphaAnim);
    }

    /**
     * The panel stays VISIBLE while the slide-out plays; it only becomes GONE in the animation's
     * end callback.
     */
    public void hideView() {
        isShowing = false;
        if (null == this.hideSldeAnim) {
            this.hideSldeAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom_300);
            this.hideSldeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skipped when show was called after this hide began, so the panel stays
                    // visible.
                    if (!isShowing) setVisibility(GONE);
                }
            });
        }
        contentView.clearAnimation();
        contentView.startAnimation(this.hideSldeAnim);
        if (null == this.hideAlphaAnim) {
            this.hideAlphaAnim = AnimationUtils.loadAnimation(context,  R.anim.flip_horizontal_out_alpha_300);
        }
        blackBgView.clearAnimation();
        blackBgView.startAnimation(this.hideAlphaAnim);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    public MoneyDetailPopupView setListener(Refresher listener) {
        this.listener = listener;
        return this;
    }
}
