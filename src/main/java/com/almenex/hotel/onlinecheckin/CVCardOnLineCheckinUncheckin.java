/*
 * Renders a card that invites the user to check in online. setData fills a title, an optional
 * button label and one row per tag, each row with an icon loaded by Glide and a text. The card
 * itself is the only click target and forwards clicks to the UncheckinListener set on it. Views
 * are looked up once in init, which every constructor calls, so setData can be called repeatedly
 * on the same card.
 */
package com.almenex.hotel.onlinecheckin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckInModule;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckinTag;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 * 在线值机 未值机
 */
public class CVCardOnLineCheckinUncheckin extends RelativeLayout {

    private Context mContext;
    private TextView titleTv;
    private LinearLayout  desLayout;
    private TextView actionTv;
    private String pageNum;

    public interface UncheckinListener{
        void onCardClick();
    }

    private UncheckinListener onLineCheckinUncheckinListener;

    public void setOnLineCheckinUncheckinListener(UncheckinListener onLineCheckinUncheckinListener) {
        this.onLineCheckinUncheckinListener = onLineCheckinUncheckinListener;
    }

    public CVCardOnLineCheckinUncheckin(Context context) {
        super(context);
        init(context);
    }

    public CVCardOnLineCheckinUncheckin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVCardOnLineCheckinUncheckin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Applies 16 dp side padding and 12 dp top and bottom padding, then inflates the layout with
     * this card as parent, so its views become direct children and can be found by id.
     */
    private void init(Context context) {
        mContext = context;
        int horizontalPadding = CommonUtils.dp2pxWithContext(mContext,16);
        int verticalPadding = CommonUtils.dp2pxWithContext(mContext,12);
        setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_card_online_checkin_uncheckin, this);
        this.titleTv = (TextView) rootView.findViewById(R.id.onlineCheckinUnCheckinTitleTv);
        this.desLayout = rootView.findViewById(R.id.onlineCheckinUnCheckinDesRootView);
        this.actionTv = (TextView) rootView.findViewById(R.id.onlineCheckinUnCheckinActionTv);
        // The whole card is the click target, and a click before a listener is set does nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CVCardOnLineCheckinUncheckin.this.onLineCheckinUncheckinListener != null){
                    onLineCheckinUncheckinListener.onCardClick();
                }
            }
        });
    }

    public void setData(OnlineCheckInModule onlineCheckInModule,String pageNumStr){
        // A null module leaves whatever the card showed before untouched.
        if(onlineCheckInModule == null)return;
        pageNum = pageNumStr;
        String title = onlineCheckInModule.getTitle();
        titleTv.setText(title);
        String buttonText = onlineCheckInModule.getButtonText();
        // An empty button text keeps the current label, which on the first call is the layout's
        // default.
        if(!CommonUtils.isEmpty(buttonText)){
            actionTv.setText(buttonText);
        }

        // Cleared before adding, so calling setData again replaces the tag rows rather than
        // appending to them.
        desLayout.removeAllViews();
        if(!CommonUtils.isEmpty(onlineCheckInModule.getTags())){
            for (OnlineCheckinTag onlineCheckinTag: onlineCheckInModule.getTags()){
                addDesItemView(onlineCheckinTag);
            }

        }
    }

     void addDesItemView(OnlineCheckinTag onlineCheckinTag){
        if(onlineCheckinTag == null)return;
        // Inflated without a parent and then added to desLayout below, so each tag becomes its own
        // row.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_card_online_checkin_des_item, null);
        ImageView iconIv = rootView.findViewById(R.id.onLineCheckinDesItemIconIv);
        // The image is requested only when DialogHelper.isActivityUsable passes for the context
        // and the tag has a URL. Otherwise the icon keeps its layout default.
        if(DialogHelper.isActivityUsable(mContext)){
            if(!CommonUtils.isEmpty(onlineCheckinTag.getImgUrl())){
                Glide.with(mContext).load(onlineCheckinTag.getImgUrl()).centerCrop().crossFade().into(iconIv);
            }
        }
        TextView desTv = rootView.findViewById(R.id.onLineCheckinDesItemTextTv);
        desTv.setText(onlineCheckinTag.getText());
        desLayout.addView(rootView);
    }


}
