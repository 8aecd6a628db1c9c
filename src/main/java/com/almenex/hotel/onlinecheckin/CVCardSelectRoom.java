/*
 * Shows the self-service room selection card: a title, a subtitle and a three-column grid of rooms
 * driven by RoomSelectAdapter. setData picks one of three looks from the module's support and
 * selection flags. The adapter reports taps on its more item back through moreClick. That tap goes
 * to the redirect URL, which is handed to a SelectRoomListener when one is set and is otherwise
 * opened in the member-center web page.
 */
package com.almenex.hotel.onlinecheckin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.onlinecheckin.ui.RoomSelectAdapter;
import com.almenex.widget.layoutmanager.FullyGridLayoutManager;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.util.ArrayList;

/**
 * 在线值机 自助选房卡片
 */
public class CVCardSelectRoom extends LinearLayout implements RoomSelectAdapter.OnMoreClickListener {

    private TextView titleTv;
    private TextView subTitleTv;
    private RecyclerView rv;
    private Context mContext;
    private RoomSelectAdapter adapter;
    private RoomSelectModule roomSelectModule;
    private String pageNumStr;

    public void setSelectRoomListener(SelectRoomListener selectRoomListener) {
        this.selectRoomListener = selectRoomListener;
    }

    public interface SelectRoomListener{
        void onClicSelectRoom(String url);
    }

    private SelectRoomListener selectRoomListener;


    /**
     * Does nothing without a module or with an empty redirect URL. When a listener is set it takes
     * the URL instead of the built-in web page, so the two never both run.
     */
    @Override
    public void moreClick() {
        if(roomSelectModule !=null && !CommonUtils.isEmpty(roomSelectModule.getRedirectUrl())){
            if(selectRoomListener != null){
                selectRoomListener.onClicSelectRoom(roomSelectModule.getRedirectUrl());
            }else{
                gotoH5Page(roomSelectModule.getRedirectUrl());
            }
        }
    }

    public CVCardSelectRoom(Context context) {
        super(context);
        init(context);
    }

    public CVCardSelectRoom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVCardSelectRoom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses 16 dp side padding and 12 dp vertical padding. The layout is inflated into this card,
     * so the grid is found by calling findViewById on the card itself.
     */
    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        int horizontalPadding = CommonUtils.dp2pxWithContext(mContext,16);
        int verticalPadding = CommonUtils.dp2pxWithContext(mContext,12);
        setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_card_select_room, this);
        titleTv = rootView.findViewById(R.id.selectRoomTitleTv);
        subTitleTv = rootView.findViewById(R.id.selectRoomSubTitleTv);
        rv = findViewById(R.id.selectRoomActionRv);
        // FullyGridLayoutManager with 3 columns. The adapter is set to call moreClick on this card
        // before it is attached to the grid.
        FullyGridLayoutManager fullManager = new FullyGridLayoutManager(context,3);
        rv.setLayoutManager(fullManager);
        adapter = new RoomSelectAdapter(context);
        adapter.setOnMoreClickListener(this);
        rv.setAdapter(adapter);
    }

    void gotoH5Page(String url) {
        Intent intent = new Intent(mContext,MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL",url);
        // Passes a fixed title along with the URL and this card's page string as prePageNumStr.
        bundle.putString("title","自助选房");
        bundle.putString("prePageNumStr",pageNumStr);
        intent.putExtras(bundle);
        intent.putExtra("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
        mContext.startActivity(intent);
    }

    public void setData(RoomSelectModule roomSelectModule, String pageNumStr){
        // Stored before the null check, so after setData(null, ...) moreClick sees a null module
        // and does nothing.
        this.pageNumStr = pageNumStr;
        this.roomSelectModule = roomSelectModule;
        if(roomSelectModule == null)return;
        String title = roomSelectModule.getTitle();
        titleTv.setText(title);
        String subTitle = roomSelectModule.getSubText();
        subTitleTv.setText(subTitle);
        // Unsupported: the grid is hidden and both texts turn grey.
        if(!roomSelectModule.isSupport()){
            rv.setVisibility(View.GONE);
            titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
            subTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
        }else{
            // Rooms are shown only when the module is selected and has rooms. Otherwise the
            // adapter gets an empty list but still receives the button text.
            if(roomSelectModule.isSelected() && !CommonUtils.isEmpty(roomSelectModule.getRooms())){
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                subTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                rv.setVisibility(View.VISIBLE);
                adapter.setRoomList(roomSelectModule.getRooms(),roomSelectModule.getButtonText());
            }else{
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                subTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                adapter.setRoomList(new ArrayList(),roomSelectModule.getButtonText());
            }
        }

        // A non-empty subtitle colour overrides the colour chosen above. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse; that exception is caught here, so
        // the earlier colour stays.
        if (!CommonUtils.isEmpty(roomSelectModule.getSubTextColor())) {
            try {
                subTitleTv.setTextColor(Color.parseColor(roomSelectModule.getSubTextColor()));
            } catch (Exception e) {
            }
        }

    }

}
