/*
 * Renders one selectable room row: it inflates a row layout into this LinearLayout, shows a room
 * number, and fills a single-line flow layout with one text label per room feature. Callers fill
 * the row through setData, can hide the bottom divider, and handle selection themselves through
 * the exposed check box.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.new_hotel.Entity.HotelTimeRoom;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.OneLineFlowLayout;

public class CVCreaterOrderSuccessSelectRoomItem extends LinearLayout {

    private TextView roomNumTv;
    private OneLineFlowLayout roomHobbysLayout;
    private CheckBox selectCheckBox;

    private Context mContext;
    private View dividerView;

    public CVCreaterOrderSuccessSelectRoomItem(Context context) {
        super(context);
        init(context);
    }

    public CVCreaterOrderSuccessSelectRoomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVCreaterOrderSuccessSelectRoomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the row layout directly to this view, so the
        // child lookups below search the inflated content.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_list_big_card_self_select_room_item, this);
        roomNumTv = (TextView) rootView.findViewById(R.id.selfSelectRoomItemRoomNumTv);
        roomHobbysLayout = (OneLineFlowLayout) rootView.findViewById(R.id.selfSelectRoomItemRoomHobbysLayout);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.selfSelectRoomItemSelectedCb);
        dividerView = rootView.findViewById(R.id.selfSelectRoomItemDivider);
    }

    /**
     * A null room changes nothing, so a reused row keeps whatever it showed before.
     */
    public void setData(HotelTimeRoom room) {
        if(room != null){
            roomNumTv.setText(room.RoomNo);

            // Old feature labels are cleared first, so calling setData again replaces the labels
            // rather than adding to them.
            roomHobbysLayout.removeAllViews();
            // One LayoutParams instance is shared by every feature label added in the loop below.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if(room.RoomFeatures != null) {
                for (String roomFeather : room.RoomFeatures) {
                    TextView roomHobbyTv = new TextView(mContext);
                    roomHobbyTv.setTextColor(getResources().getColor(R.color.color_333333));
                    roomHobbyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                    // The 15dp right padding spaces the labels apart, because the labels
                    // themselves have no margins.
                    roomHobbyTv.setPadding(0, 0, CommonUtils.dp2pxWithContext(mContext, 15f), 0);
                    roomHobbyTv.setText(roomFeather);
                    roomHobbysLayout.addView(roomHobbyTv, layoutParams);
                }
            }
        }
    }

    /**
     * Nothing in this class makes the divider visible again, so hiding it lasts for the life of
     * the view.
     */
    public void hideDividerView(){
        dividerView.setVisibility(GONE);
    }

    /**
     * The check box is returned to the caller, which attaches any listener and reads the checked
     * state.
     */
    public CheckBox getSelectCheckBox() {
        return selectCheckBox;
    }
}
