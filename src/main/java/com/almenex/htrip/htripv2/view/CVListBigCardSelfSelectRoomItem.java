/*
 * One row in the room-selection card: it shows a room number, one small text tag for each room
 * preference, a checkbox and a divider. The owning card fills it with setData, hides the divider
 * on the last row, and reads the checkbox with getSelectCheckBox to attach its own tag and change
 * handling. The row itself keeps no selection state.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.htripv2.model.ScenarioRecommendSelfCheckinRoomInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.OneLineFlowLayout;

public class CVListBigCardSelfSelectRoomItem extends LinearLayout {
    private TextView roomNumTv;
    private OneLineFlowLayout roomHobbysLayout;
    private CheckBox selectCheckBox;
    private Context mContext;
    private View dividerView;
    public CVListBigCardSelfSelectRoomItem(Context context) {
        super(context);
        init(context);
    }

    public CVListBigCardSelfSelectRoomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVListBigCardSelfSelectRoomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_list_big_card_self_select_room_item,this);
        roomNumTv = (TextView)rootView.findViewById(R.id.selfSelectRoomItemRoomNumTv);
        roomHobbysLayout = (OneLineFlowLayout)rootView.findViewById(R.id.selfSelectRoomItemRoomHobbysLayout);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.selfSelectRoomItemSelectedCb);
        dividerView = rootView.findViewById(R.id.selfSelectRoomItemDivider);
    }

    /**
     * A null room leaves the row as it was. Otherwise the number is set and the preference tags
     * are rebuilt from scratch.
     */
    public void setData(ScenarioRecommendSelfCheckinRoomInfo roomInfo){
        if (roomInfo != null){
            roomNumTv.setText(roomInfo.getRoomNo());
            // Old tags are removed first, so refilling a row does not keep preferences from
            // earlier data.
            roomHobbysLayout.removeAllViews();
            // One wrap-content params object is shared by every tag added below.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (roomInfo.getRoomHobby() != null){
                for (String hobby : roomInfo.getRoomHobby()) {
                    TextView tv = new TextView(mContext);
                    tv.setTextColor(getResources().getColor(R.color.color_333333));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    // The 15 dp right padding is the only gap between tags, which are 13 dp dark
                    // text.
                    tv.setPadding(0,0, CommonUtils.dp2pxWithContext(mContext,15),0);
                    tv.setText(hobby);
                    roomHobbysLayout.addView(tv,lp);
                }
            }
        }
    }

    public void hideDividerView(){
        dividerView.setVisibility(GONE);
    }
    /**
     * The checkbox is exposed as is. The caller sets its tag and listener, and so owns what a
     * check means.
     */
    public CheckBox getSelectCheckBox(){
        return selectCheckBox;
    }
}
