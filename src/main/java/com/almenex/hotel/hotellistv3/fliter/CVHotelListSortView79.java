/*
 * A drop-down sort picker that shows the given options as radio buttons and slides in from the
 * top. showSortWithAnim stores the current choice and rebuilds the buttons; the button whose
 * display name matches the choice, ignoring case, is checked and coloured. Each button carries its
 * FilterItemData as a tag. When a button is checked, the group listener looks up that item, stores
 * it, passes it to the listener and slides the view out. A click on the root also slides it out,
 * and colseView hides it at once; both routes send onHidden.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.List;

public class CVHotelListSortView79 extends LinearLayout {


    private Context mContext;
    private LoadingView loadingView;

    private RadioGroup radioGroup;

    private Animation sortViewShowAnim;
    private Animation sortViewHideAnim;

    private SortViewListener listSortViewListener;

    /**
     * The current choice, used to check and colour the matching button. Both showSortWithAnim and
     * a button selection set it.
     */
    private FilterItemData checkedSortBean;
    private String pageNumStr;

    public void setListSortViewListener(SortViewListener listSortViewListener) {
        this.listSortViewListener = listSortViewListener;
    }

    public CVHotelListSortView79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListSortView79(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_sort_vew_79, this);
        radioGroup = (RadioGroup) v.findViewById(R.id.hotelListSortViewRg);
        loadingView = (LoadingView) v.findViewById(R.id.cvHotelListSortLoadingView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the tagged child whose id equals checkedId. The item stays null when
                // checkedId is -1, as after a cleared check, or when no tagged button matches; in
                // that case the listener is not called, but the view still hides.
                FilterItemData checked = null;
                int count = group.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof RadioButton && child.getId() == checkedId) {
                            if (child.getTag() != null && child.getTag() instanceof FilterItemData) {
                                checked = (FilterItemData) child.getTag();
                                break;
                            }
                        }
                    }
                }
                // Overwritten even when the result is null, which drops the previous choice.
                checkedSortBean = checked;
                setTd();

                if (listSortViewListener != null && checked != null) listSortViewListener.onSortSelected(checked);

                hideSortViewAnim();

            }
        });


        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortViewAnim();
            }
        });

    }

    private void setTd() {
        if (checkedSortBean == null) return;
    }

    private void setSortContentData(List<FilterItemData> sortList) {
        // Old buttons are removed first so repeated shows do not pile up; a null or empty list
        // leaves the group empty.
        radioGroup.removeAllViews();
        if (CommonUtils.isEmpty(sortList)) return;
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(mContext, 44F));
        rbParams.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(mContext), CommonUtils.dp2pxWithContext(mContext, 0.5F));

        // Buttons get consecutive ids from a fixed base, offset by i starting at 1, so each id is
        // distinct within the group and can be matched by the checked listener.
        int initIdValue = 2131755033 + 1;
        int i = 1;
        for (FilterItemData data : sortList) {
            RadioButton child = new RadioButton(mContext);
            child.setText(data.getDisplayName());
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            child.setButtonDrawable(R.drawable.icon_trans);
            child.setPadding(CommonUtils.dp2pxWithContext(mContext, 15f), 0, CommonUtils.dp2pxWithContext(mContext, 15f), 0);
            child.setLayoutParams(rbParams);
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setBackgroundColor(Color.WHITE);
            // The match ignores case, so "Price" matches "price". The preselected item must have a
            // non-null display name.
            boolean checked = checkedSortBean != null && checkedSortBean.getDisplayName().equalsIgnoreCase(data.getDisplayName());
            child.setChecked(checked);
            if (checkedSortBean != null && checkedSortBean.getDisplayName().equalsIgnoreCase(data.getDisplayName())) {
                child.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.color_f5623d, null));
            } else {
                child.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.color_tran_56, null));
            }

            // The tag is how the checked listener gets the item back from the button.
            child.setTag(data);
            child.setId(initIdValue + i);
            radioGroup.addView(child);
            i++;
        }

    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }


    /**
     * The choice must be stored before the buttons are built so that the matching button is
     * created checked.
     */
    public void showSortWithAnim(List<FilterItemData> sortList, FilterItemData checked, String pageNumStr) {
        this.pageNumStr = pageNumStr;
        checkedSortBean = checked;
        setSortContentData(sortList);
        setVisibility(VISIBLE);
        radioGroup.clearAnimation();
        // The slide-in animation is loaded once and reused.
        if (sortViewShowAnim == null)
            sortViewShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        radioGroup.startAnimation(sortViewShowAnim);
    }

    public void hideSortViewAnim() {
        radioGroup.clearAnimation();
        // Created once and reused. onHidden fires when the slide-out starts and GONE is set when
        // it ends, unless a reopen's slide-in replaced it.
        if (sortViewHideAnim == null) {
            sortViewHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            sortViewHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listSortViewListener != null) listSortViewListener.onHidden();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Goes GONE only if the group's animation is no longer the slide-in, so a
                    // reopen during the slide-out stays visible.
                    if (radioGroup.getAnimation() != sortViewShowAnim) setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        radioGroup.startAnimation(sortViewHideAnim);
    }

    /**
     * Hides at once without animation, but still sends onHidden.
     */
    public void colseView() {
        if (listSortViewListener != null) {
            listSortViewListener.onHidden();
        }
        setVisibility(GONE);
    }

    /**
     * onSortSelected receives only a non-null item. onHidden fires when the slide-out starts or
     * when colseView is called.
     */
    public interface SortViewListener {
        void onSortSelected(FilterItemData filterItemData);

        void onHidden();
    }


}
