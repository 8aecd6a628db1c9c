package com.almenex.htrip.continuelive.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.hotel.model.RoomInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.RoomPrice;
import com.gallalia.widget.LoadingView;

import java.util.List;

public class VipPricePopup {

    private Context context;

    private PopupWindow popupWindow;

    private View contentView;

    private LoadingView loadingView;

    private TextView okButton;

    private MemberVipItemView memberPriceP;

    private MemberVipItemView memberPriceA;

    private MemberVipItemView memberPriceB;

    private MemberVipItemView memberPriceI;

    private MemberVipItemView memberPriceX;

    private RoomSelectListener listener;

    public VipPricePopup(Context context, RoomSelectListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
    }

    public interface RoomSelectListener {
        public void notifyRoomSelected(RoomInfo roomInfo);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_myvip_pricelist1, null);
        memberPriceP = (MemberVipItemView) contentView.findViewById(R.id.pricep);
        memberPriceA = (MemberVipItemView) contentView.findViewById(R.id.pricea);
        memberPriceB = (MemberVipItemView) contentView.findViewById(R.id.priceb);
        memberPriceI = (MemberVipItemView) contentView.findViewById(R.id.pricei);
        memberPriceX = (MemberVipItemView) contentView.findViewById(R.id.pricex);
        loadingView = (LoadingView)contentView.findViewById(R.id.vip_prices_loadView);
        // (no comment)
        loadingView.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
        okButton = (TextView)contentView.findViewById(R.id.price_ok);
        // The button sits inside contentView, so it can only be tapped after a show method has
        // created and displayed popupWindow.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Forwards to the listener only when one was given; with a null listener the call does
     * nothing.
     */
    public void notifyRoomSelected(RoomInfo roomInfo){
        if(listener!=null){
            listener.notifyRoomSelected(roomInfo);
        }
    }

    /**
     * 全部房型
     *
     * @param view
     */
    public void show(View view) {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // A background drawable, together with focusable and outside-touchable, lets a tap
            // outside the window or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        // Only a window that is not already showing gets cleared and shown, so a second call while
        // it is open keeps the bound prices.
        if (popupWindow != null && !popupWindow.isShowing()) {
            clearVipViews();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 指定房型
     *
     * @param view
     * @param roomInfo
     */
    public void showForRoom(View view, RoomInfo roomInfo) {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        if (popupWindow != null && !popupWindow.isShowing()){
            // Rows are cleared and the listener is told of roomInfo only when a listener exists;
            // without one, the window opens with whatever rows the last bind left visible.
            if(listener!=null){
                clearVipViews();
                listener.notifyRoomSelected(roomInfo);
            }
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void bindPrices(List<RoomPrice> resultList, String dailyTitle) {
        // A null or empty list returns at once and leaves the rows as they were.
        if (CommonUtils.isEmpty(resultList)) {
            return;
        }
        for (int i = 0; i < resultList.size(); i++) {
            RoomPrice rp = resultList.get(i);
            if (rp != null && "P".equals(rp.MemberLevel.trim())) {
                memberPriceP.setVipView("P");
                memberPriceP.setVisibility(View.VISIBLE);
                setDiscount(rp, memberPriceP);
                setPriceText(rp.DailyPrice,dailyTitle,memberPriceP.getPriceTxt());
            } else if (rp != null && "A".equals(rp.MemberLevel.trim())) {
                memberPriceA.setVipView("A");
                memberPriceA.setVisibility(View.VISIBLE);
                setDiscount(rp, memberPriceA);
                setPriceText(rp.DailyPrice,dailyTitle,memberPriceA.getPriceTxt());
            } else if (rp != null && "B".equals(rp.MemberLevel.trim())) {
                memberPriceB.setVipView("B");
                memberPriceB.setVisibility(View.VISIBLE);
                setDiscount(rp, memberPriceB);
                setPriceText(rp.DailyPrice,dailyTitle,memberPriceB.getPriceTxt());
            } else if (rp != null && "I".equals(rp.MemberLevel.trim())) {
                memberPriceI.setVipView("I");
                memberPriceI.setVisibility(View.VISIBLE);
                setDiscount(rp, memberPriceI);
                setPriceText(rp.DailyPrice,dailyTitle,memberPriceI.getPriceTxt());
            } else if ((rp != null) && "X".equals(rp.MemberLevel.trim())) {
                memberPriceX.setVipView("X");
                memberPriceX.setVisibility(View.VISIBLE);
                setDiscount(rp, memberPriceX);
                setPriceText(rp.DailyPrice,dailyTitle,memberPriceX.getPriceTxt());
            }
        }
    }

    /**
     * Exposed so callers can drive the loading view themselves; the popup only sets its background
     * and never shows or hides it.
     */
    public LoadingView getLoadingView(){
        return loadingView;
    }

    private void setDiscount(RoomPrice rp, MemberVipItemView memberPriceView ){
        // A non-empty DiscountRate such as "x" shows as "(x)"; otherwise the discount text is
        // hidden.
        if (!CommonUtils.isEmpty(rp.DiscountRate)) {
            memberPriceView.getDiscountTxt().setVisibility(
                    View.VISIBLE);
            memberPriceView.getDiscountTxt().setText("(" + rp.DiscountRate + ")");
        }else{
            memberPriceView.getDiscountTxt().setVisibility(
                    View.GONE);
        }
    }

    private void setPriceText(int price, String dailyTitle, TextView textView){
        // The title is prepended as is, so a null dailyTitle prints as "null". MSG_BOOKING_012
        // must accept the int price as its single format argument, or String.format throws.
        textView.setText(
                (dailyTitle)
                        + String.format(
                        context.getResources()
                                .getString(
                                        R.string.MSG_BOOKING_012),
                        price));
    }

    /**
     * Empties and hides all five rows; bindPrices makes a row visible again only when the list has
     * an entry for its level.
     */
    public void clearVipViews(){
        memberPriceA.clearData();
        memberPriceB.clearData();
        memberPriceX.clearData();
        memberPriceI.clearData();
        memberPriceP.clearData();
    }
}
