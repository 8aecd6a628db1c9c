/*
 * Shows one selectable member-type row in the pop-up with a title, a description, a price and a
 * selected/unselected icon. The parent view creates it, fills it once through setData, and
 * afterwards changes only the icon through changeSelectedState.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.LvlUpCard;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

/**
 * <pre>
 *     desc   : 酒店订单填写页，中间View-条目
 * </pre>
 */

public class CVHzFillOrderBuyMemberCardItem extends LinearLayout {
    private TextView titleTv;
    private TextView desTv;
    private TextView priceTv;
    private ImageView selectedStateIv;

    public CVHzFillOrderBuyMemberCardItem(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderBuyMemberCardItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderBuyMemberCardItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_buy_member_card_item, this);
        selectedStateIv = (ImageView) view.findViewById(R.id.cvHzFillOrderByCardItemCheckedIv);
        titleTv = (TextView) view.findViewById(R.id.cvHzFillOrderByCardItemLevelNameTv);
        desTv = (TextView) view.findViewById(R.id.cvHzFillOrderByCardItemRightDesTv);
        priceTv = (TextView) view.findViewById(R.id.cvHzFillOrderByCardItemPriceTv);
    }

    /**
     * 设置数据
     *
     * @param item
     * @param lvlUpCard
     */
    public void setData(MemberTypeListItem item, LvlUpCard lvlUpCard, boolean isSelected, int roomCount) {
        // Sets nothing when item or lvlUpCard is null, so the row keeps its inflated defaults.
        if (item != null && lvlUpCard != null) {
            try {
                String title = lvlUpCard.getTitle();
                // A title containing %s gets the per-room reduce amount times roomCount, for
                // example 15 for 2 rooms gives 30 after formatFloat, or an empty string when there
                // is no room price entry; a formatting error falls back to the raw title.
                if(!CommonUtils.isEmpty(title) && title.contains("%s")){
                    String planA = String.format(title, (item.getMemberRoomPriceListItem() == null ? "" : DecimalMath.formatFloat(item.getMemberRoomPriceListItem().getCurReduceAmount() * roomCount)));
                    titleTv.setText(planA);
                } else {
                    titleTv.setText(title);
                }
            } catch (Exception e) {
                titleTv.setText(lvlUpCard.getTitle());
            }

            desTv.setText(lvlUpCard.getSubTitle());
            // The price is the member type's own price with a "¥" prefix, independent of the room
            // count.
            priceTv.setText("¥" + DecimalMath.formatFloat(item.getPrice()));
            selectedStateIv.setImageResource(isSelected ? R.drawable.icon_selected_a : R.drawable.icon_unselected_a);
        }
    }

    /**
     * 修改选中状态
     *
     * @param isSelected
     */
    public void changeSelectedState(boolean isSelected) {
        // Swaps only the icon; the text set by setData stays unchanged.
        selectedStateIv.setImageResource(isSelected ? R.drawable.icon_selected_a : R.drawable.icon_unselected_a);
    }
}
