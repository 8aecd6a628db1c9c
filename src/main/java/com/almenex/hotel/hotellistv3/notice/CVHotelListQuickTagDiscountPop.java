/*
 * A slide-down panel that lists discount activity items and lets the user toggle each one, clear
 * all of them, or confirm. showViewAnim takes the caller's list, makes the view visible and slides
 * the inner content in. The adapter holds that same list, so each toggle changes the caller's
 * items in place and is redrawn by handing the list to the adapter again. The OK button starts the
 * slide-out and then passes the same list to the listener. A tap on the view's own area reports a
 * dismiss and slides out. Selections only work after showViewAnim, since the list is null until
 * then.
 */
package com.almenex.hotel.hotellistv3.notice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.notice.adapter.HotelListQuickTagDiscountPopItemAdapter;
import com.almenex.hotel.hotellistv3.notice.model.ActivityContentItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.List;

public class CVHotelListQuickTagDiscountPop extends LinearLayout {
    private Context mContext;
    /**
     * The inner panel that slides in and out, while the outer layout stays full size and catches
     * taps that dismiss the pop.
     */
    private View contentView;
    private TextView okTv;
    private TextView clearTv;
    private ListView contentLv;
    private HotelListQuickTagDiscountPopItemAdapter popItemAdapter;
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * The list last given to showViewAnim, held by the adapter too and returned on confirm, so
     * selection changes are visible to the caller without copying.
     */
    private List<ActivityContentItem> activityContents;

    private DiscountPopListener popListener;

    public void setPopListener(DiscountPopListener popListener) {
        this.popListener = popListener;
    }

    public CVHotelListQuickTagDiscountPop(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListQuickTagDiscountPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListQuickTagDiscountPop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_discount_pop, this);
        contentLv = (ListView) view.findViewById(R.id.cvHotelListDiscountPopLv);

        clearTv = (TextView) view.findViewById(R.id.cvHotelListDiscountPopClearTv);
        okTv = (TextView) view.findViewById(R.id.cvHotelListDiscountPopOkTv);

        contentView = view.findViewById(R.id.cvHotelListDiscountPopContent);

        clearTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);

        popItemAdapter = new HotelListQuickTagDiscountPopItemAdapter(context);
        contentLv.setAdapter(popItemAdapter);
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks when no list has been shown yet or the position falls outside it,
                // so get cannot throw.
                if (!CommonUtils.isEmpty(activityContents) && position >= 0 && position < activityContents.size()) {
                    ActivityContentItem activityContentItem = activityContents.get(position);
                    // Flips the flag on the shared item, then re-sets the same list only to
                    // trigger notifyDataSetChanged so the row's checkbox icon updates.
                    activityContentItem.setSelected(!activityContentItem.isSelected());
                    popItemAdapter.setActivityContents(activityContents);
                }
            }
        });
    }

    /**
     * 清除筛选项
     */
    private void clearSelecedFilters() {

        // Unselects every item, then refreshes even when the list is empty, which leaves the
        // adapter showing zero rows.
        if (!CommonUtils.isEmpty(activityContents)) {
            for (ActivityContentItem contentItem : activityContents) {
                contentItem.setSelected(false);
            }
        }

        popItemAdapter.setActivityContents(activityContents);
    }

    /**
     * One listener serves both buttons and picks the action by view id; any other id does nothing.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHotelListDiscountPopClearTv://清空筛选
                    clearSelecedFilters();
                    break;

                case R.id.cvHotelListDiscountPopOkTv://确认
                    // The slide-out starts before onConfirm, and the listener gets the list with
                    // the selections as toggled, not a copy.
                    hideViewAnim();
                    if (popListener != null) {
                        popListener.onConfirm(activityContents);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示动画
     */
    public void showViewAnim(List<ActivityContentItem> activityContents) {
        // Replaced on every show. A tap on this view tells the listener about a dismiss before
        // sliding out, while OK reports only onConfirm.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popListener != null) {
                    popListener.onDismiss();
                }
                hideViewAnim();
            }
        });

        this.setVisibility(VISIBLE);
        this.activityContents = activityContents;
        popItemAdapter.setActivityContents(activityContents);

        // Cancels any running slide-out so the slide-in starts cleanly from its first frame.
        contentView.clearAnimation();

        // Loaded once and reused on later shows.
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        contentView.startAnimation(showAnim);
    }

    /**
     * 隐藏动画
     */
    public void hideViewAnim() {
        // Only a visible pop animates out, so calling this while GONE does nothing. During a
        // slide-out the view is still VISIBLE, so a second call restarts it.
        if (this.getVisibility() == View.VISIBLE) {
            contentView.clearAnimation();

            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);

                // The listener is attached only when the animation is first loaded. The view
                // becomes GONE only when the slide-out ends, so it stays visible and clickable
                // until then. A slide-out cut off by a reopen's slide-in leaves it visible.
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (contentView.getAnimation() == null) CVHotelListQuickTagDiscountPop.this.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            contentView.startAnimation(hideAnim);
        }
    }

    /**
     * Hides at once, with no animation and no listener callback.
     */
    public void colseView() {
        CVHotelListQuickTagDiscountPop.this.setVisibility(GONE);
    }

    /**
     * onDismiss comes only from a tap on the outer area; onConfirm comes from the OK button with
     * the shared list.
     */
    public interface DiscountPopListener {
        void onDismiss();

        void onConfirm(List<ActivityContentItem> activityContents);
    }
}
