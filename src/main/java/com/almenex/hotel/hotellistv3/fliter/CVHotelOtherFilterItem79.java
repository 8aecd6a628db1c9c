/*
 * Renders one filter group as a title plus a flow of checkbox tags, each a third of the usable
 * width, rebuilt from a FilterItemData on every setData call. Each checkbox carries its child data
 * object as its tag and reports toggles through FilterItemListener, leaving any state update to
 * the listener; the bold, colored look is chosen from isSelected() only when the boxes are built.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.FlowLayout;

public class CVHotelOtherFilterItem79 extends LinearLayout {
    private Context mContext;

    private TextView titleTv;;
    private FlowLayout contentLayout;
    private FilterItemListener itemListener;

    public void setItemListener(FilterItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public CVHotelOtherFilterItem79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelOtherFilterItem79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelOtherFilterItem79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View root = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_filter_special_item, this);
        titleTv = root.findViewById(R.id.cvHotelFilterSpecialItemTitle);
        contentLayout = root.findViewById(R.id.cvHotelFilterSpecialItemLayout);
    }

    public void setData(FilterItemData itemData){
        // Old tags are removed first so repeated calls replace the tags rather than append to
        // them.
        contentLayout.removeAllViews();
        // Each tag is a third of the screen width minus 55dp. Example: a 1080px screen at density
        // 3 gives (1080 - 165) / 3 = 305px.
        int itemWidth = (DisplayUtils.getScreenWidth(mContext) - CommonUtils.dp2pxWithContext(mContext, 55)) / 3;
        // Tags are 32dp high with 10dp top and right margins; this one params object is passed to
        // every addView in the loop.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(itemWidth, CommonUtils.dp2pxWithContext(mContext, 32));
        lp.setMargins(0, CommonUtils.dp2pxWithContext(mContext, 10), CommonUtils.dp2pxWithContext(mContext, 10), 0);
        if (itemData != null){
            titleTv.setText(itemData.getDisplayName());
            // Only groups flagged as having children and with a non-empty child list get tags;
            // otherwise just the title is set, and with null data the layout is simply emptied.
            if (itemData.isHasChild() && !CommonUtils.isEmpty(itemData.getChildren())){
                for (int i = 0; i < itemData.getChildren().size(); i++){
                    FilterItemData tempData = itemData.getChildren().get(i);
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setButtonDrawable(R.drawable.icon_trans);
                    if (tempData.isSelected()) {
                        checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        checkBox.setBackgroundResource(R.drawable.bg_city_08f5623d);
                        checkBox.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.color_f5623d, null));
                    } else {
                        checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        checkBox.setBackgroundResource(R.drawable.bg_city_f8f8f8);
                        checkBox.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.color_tran_56, null));
                    }
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    checkBox.setText(tempData.getDisplayName());
                    // The data object is stored as the tag so the listener can read back which
                    // child was toggled.
                    checkBox.setTag(tempData);
                    checkBox.setGravity(Gravity.CENTER);
                    // The checked state is set before the listener is attached, so building the
                    // view never fires onItemChecked.
                    checkBox.setChecked(tempData.isSelected());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (itemListener != null){
                                // Only reports the change; the style chosen above stays until
                                // setData runs again.
                                itemListener.onItemChecked((FilterItemData) compoundButton.getTag(), b);
                            }
                        }
                    });
                    contentLayout.addView(checkBox, lp);
                }
            }
        }
        invalidate();
    }

    public interface FilterItemListener{
        void onItemChecked(FilterItemData tempData, boolean checked);
    }
}
