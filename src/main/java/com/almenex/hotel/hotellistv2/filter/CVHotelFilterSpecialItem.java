/*
 * Renders one feature-filter group as a title over a flow of tag-style check boxes, one per item,
 * and forwards each toggle to ItemCheckedListener. setData rebuilds every box on each call and
 * checks those whose display name equals a name in the given selection. The listener only reports
 * changes; keeping the selection list up to date is left to the caller.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;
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

import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.FlowLayout;

import java.util.List;

/**
 * 描述：特色筛选分组的布局
 */

public class CVHotelFilterSpecialItem extends LinearLayout {

    private Context mContext;

    // 标题
    private TextView titleTv;

    // 内容布局
    private FlowLayout contentLayout;

    /**
     * Gets the item stored as the box's tag and its new state; toggles are dropped while it is
     * null.
     */
    private ItemCheckedListener itemListener;

    public void setItemListener(ItemCheckedListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemCheckedListener {
        void onItemChecked(SearchItemConfigurableItem selected, boolean isChecked);
    }

    public CVHotelFilterSpecialItem(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterSpecialItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterSpecialItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.cv_hotel_filter_special_item, this);
        titleTv = (TextView) view.findViewById(R.id.cvHotelFilterSpecialItemTitle);
        contentLayout = (FlowLayout) view.findViewById(R.id.cvHotelFilterSpecialItemLayout);
    }

    /**
     * Removing the old boxes first lets the same view be bound again without duplicating tags.
     */
    public void setData(SearchItemConfigurableGroup group, List<SearchItemConfigurableItem> selectItems) {
        contentLayout.removeAllViews();

        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        int paddingWidth = CommonUtils.dp2pxWithContext(mContext, 55.0F);
        // Splits the screen width minus 55dp of padding into three box widths. Example: a 1080px
        // screen at density 3 gives (1080 − 165) / 3 = 305px per box.
        int infoWidth = (screenWidth - paddingWidth) / 3;
        // One params object, 32dp high with 10dp top and right margins, is shared by every box in
        // this group.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(infoWidth, CommonUtils.dp2pxWithContext(mContext, 32.0F));
        params.setMargins(0, CommonUtils.dp2pxWithContext(mContext, 10.0F), CommonUtils.dp2pxWithContext(mContext, 10.0F), 0);

        // With a null group the title keeps its earlier text and the flow stays empty.
        if (group != null) {
            titleTv.setText(group.getGroupName());
            if (!CommonUtils.isEmpty(group.getItems())) {

                for (int i = 0; i < group.getItems().size(); i++) {
                    final SearchItemConfigurableItem model = group.getItems().get(i);
                    CheckBox checkBox = new CheckBox(mContext);
                    // The standard check mark is replaced with R.drawable.icon_trans; the checked
                    // state shows through the background and text color selectors.
                    checkBox.setButtonDrawable(R.drawable.icon_trans);
                    checkBox.setBackgroundResource(R.drawable.selector_hotel_list_quick_tag);
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    checkBox.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.selector_color_common_purple_333, null));
                    checkBox.setText(model.getDisplayName());
                    // The item is kept as the view tag so the change callback can hand back the
                    // exact model.
                    checkBox.setTag(model);
                    checkBox.setGravity(Gravity.CENTER);
                    boolean isExists = false;
                    // Uses exact, case-sensitive name equality; the loop does not stop at the
                    // first hit, but repeated names still only set isExists true.
                    if (!CommonUtils.isEmpty(selectItems)) {
                        for (SearchItemConfigurableItem item : selectItems) {
                            if (item.getDisplayName().equals(model.getDisplayName())) {
                                isExists = true;
                            }
                        }
                    }
                    checkBox.setChecked(isExists);
                    // The listener is attached after setChecked, so setting the initial state here
                    // does not report a change to the listener.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (itemListener != null) {
                                itemListener.onItemChecked((SearchItemConfigurableItem) buttonView.getTag(), isChecked);
                            }
                        }
                    });
                    contentLayout.addView(checkBox, params);
                }
            }
        }

        this.invalidate();
    }

}
