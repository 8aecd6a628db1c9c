/*
 * Adapter for the list of rate options offered when extending a stay, one HotelRoomDetail per row.
 * Each row shows the rate name, a breakfast label, the price with a currency code or a points
 * suffix, a selection tick and a sold-out state. The host supplies data through setData and the
 * current choice through setSelectItem, and both redraw the list. User taps go back through
 * PriceAdapterListener, and for question-mark taps this adapter works out the title, details and
 * display style itself. Because rows are recycled through ViewHolder, getView resets visibility,
 * colours and the row click handler on every bind.
 */
package com.almenex.htrip.continuelive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelRoomDetail;

import java.util.List;

/**
 * 下单页面价格栏目适配器
 */
public class ContinueToLivePriceAdapter extends BaseAdapter {

    /**
     * -1 means no row is selected; getView compares this with each position to show the tick.
     */
    private int  selectedItem = -1;

    private LayoutInflater layoutInflater;
    private Context context;
    private List<HotelRoomDetail> hotelRoomDetails;
    private PriceAdapterListener continueToLivePriceAdapterLisntener;
    private String currencyCode;

    public ContinueToLivePriceAdapter(Context context, PriceAdapterListener listener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        continueToLivePriceAdapterLisntener = listener;
    }

    /**
     * The list is kept by reference, and the currency code is shown in every row's price flag.
     */
    public void setData(List<HotelRoomDetail> dataList,String currencyCode) {
        hotelRoomDetails = dataList;
        this.currencyCode=currencyCode;
        notifyDataSetChanged();
    }

    public void setSelectItem(int item){
        selectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no data set, the list shows zero rows; getItem and getView assume setData has been
        // called.
        return hotelRoomDetails == null ? 0 : hotelRoomDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelRoomDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row looks up its child views once and stores them in the tag; a recycled row
        // reuses them from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.continue_to_live_room_price_item, null);
            viewHolder.activityNameText = (TextView) convertView.findViewById(R.id.continue_to_live_room_price_item_activity_name_tv_id);
            viewHolder.helpIcon = (ImageView) convertView.findViewById(R.id.continue_to_live_room_price_item_help_iv_id);
            viewHolder.breakfastInfoText = (TextView) convertView.findViewById(R.id.continue_to_live_room_price_item_breakfast_info_tv_id);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.continue_to_live_room_price_item_price_tv_id);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.continue_to_live_room_price_item_selected_iv_id);
            viewHolder.rootView = convertView.findViewById(R.id.continue_to_live_room_price_item_rootview_id);
            viewHolder.priceFlagText=(TextView) convertView.findViewById(R.id.continue_to_live_room_price_item_price_flag_tv_id);
            viewHolder.fullText=(TextView) convertView.findViewById(R.id.continue_to_live_room_price_item_full_tv_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HotelRoomDetail hotelRoomDetail = hotelRoomDetails.get(position);
        viewHolder.priceFlagText.setText(currencyCode);
        viewHolder.activityNameText.setText(hotelRoomDetail.Name);
        // Hidden first because a recycled row may still show the icon from an earlier item.
        viewHolder.helpIcon.setVisibility(View.GONE);

      // A member price takes precedence, so its help tap wins even if question-mark flags are also
      // set.
      if (hotelRoomDetail.isMemberPrice) {
            viewHolder.helpIcon.setVisibility(View.VISIBLE);
            viewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != continueToLivePriceAdapterLisntener) {
                        continueToLivePriceAdapterLisntener.onHelpClick();
                    }
                }
            });
        }else if("1".equals(hotelRoomDetail.ShowQuestonMarkAboutPointPromotion) || hotelRoomDetail.IsQuestionMark){
            viewHolder.helpIcon.setVisibility(View.VISIBLE);
            viewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != continueToLivePriceAdapterLisntener) {
                        // Default title, used when the data gives no better one.
                        String title ="温馨提示";
                        List<String> details= null;
                        int style = 0;
                        // Example: PointPromotionText {"T", "x"} gives title "T", details holding
                        // both entries and style 1. A single entry keeps the default title with
                        // style 0.
                        if("1".equals(hotelRoomDetail.ShowQuestonMarkAboutPointPromotion)){ //积分相关
                            if(!CommonUtils.isEmpty(hotelRoomDetail.PointPromotionText) && hotelRoomDetail.PointPromotionText.size() > 1){
                                title = hotelRoomDetail.PointPromotionText.get(0);
                            }
                            details = hotelRoomDetail.PointPromotionText;
                            if(details != null && details.size() > 1){
                                style = 1;
                            }
                        }else if(hotelRoomDetail.IsQuestionMark){
                            // Details are passed only together with a non-blank title; otherwise
                            // the listener gets the default title and null details.
                            if(!CommonUtils.isBlank(hotelRoomDetail.QuestionMarkTitle)){
                                title = hotelRoomDetail.QuestionMarkTitle;
                                details = hotelRoomDetail.QuestionMarkDetails;
                            }
                        }
                        continueToLivePriceAdapterLisntener.onQuestionMarkClick(position,details,title,style);
                    }
                }
            });
        }
        // The colour and visibility are reset on every bind because only the "0" case changes the
        // colour.
        viewHolder.breakfastInfoText.setVisibility(View.VISIBLE);
        viewHolder.breakfastInfoText.setTextColor(context.getResources().getColor(R.color.color_666666));
        // BreakfastCount is matched as the strings "0", "1" or "2"; any other value hides the
        // label.
        if ("0".equals(hotelRoomDetail.BreakfastCount)) {
            viewHolder.breakfastInfoText.setTextColor(context.getResources().getColor(R.color.color_ae1363));
            viewHolder.breakfastInfoText.setText(context.getResources().getString(R.string.hoteldetail_BreakFast0));

        } else if ("1".equals(hotelRoomDetail.BreakfastCount)) {
            viewHolder.breakfastInfoText.setText(context.getResources().getString(R.string.hoteldetail_BreakFast1));

        } else if ("2".equals(hotelRoomDetail.BreakfastCount)) {
            viewHolder.breakfastInfoText.setText(context.getResources().getString(R.string.hoteldetail_BreakFast2));

        } else {
            viewHolder.breakfastInfoText.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the row layout the same whether or not it is selected.
        viewHolder.selectedIcon.setVisibility(position == selectedItem ? View.VISIBLE : View.INVISIBLE);

        // A points-exchange rate shows its price with a points suffix and hides the currency flag.
        if(hotelRoomDetail.IsActivityPointExchange){
            viewHolder.priceText.setText(hotelRoomDetail.Price + "积分");
            viewHolder.priceFlagText.setVisibility(View.GONE);
        }else{
            viewHolder.priceText.setText("" + hotelRoomDetail.Price);
            viewHolder.priceFlagText.setVisibility(View.VISIBLE);
        }

        //是否满房
        if (!hotelRoomDetail.IsOverBooked && hotelRoomDetail.MinStockCount > 0 && hotelRoomDetail.ShowResv && !hotelRoomDetail.IsBlocked) {
            // 正常
            viewHolder.fullText.setVisibility(View.GONE);
            // Reached only when the rate is not overbooked, has stock above zero, ShowResv is true
            // and it is not blocked. Only such rows get the highlight colours and a click handler.
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.color_fd8408));
            viewHolder.priceFlagText.setTextColor(context.getResources().getColor(R.color.color_fd8408));
            viewHolder.rootView.setBackgroundColor(Color.WHITE);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != continueToLivePriceAdapterLisntener) {
                        continueToLivePriceAdapterLisntener.onRoomClick(position);
                    }
                }
            });
        } else {
            // 满房
            viewHolder.fullText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.color_hint));
            viewHolder.priceFlagText.setTextColor(context.getResources().getColor(R.color.color_hint));
            viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
            // Clearing the listener stops a recycled sold-out row from still firing the earlier
            // row's click.
            viewHolder.rootView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so getView skips repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        private TextView activityNameText;
        private ImageView helpIcon;
        private TextView breakfastInfoText;
        private TextView priceText;
        private ImageView selectedIcon;
        private View rootView;
        private TextView priceFlagText;
        private TextView fullText;
    }

    public interface PriceAdapterListener {
        void onHelpClick();

        /**
         * 用户点击房价问号图标
         * @param position 点击位置
         * @param details   展示内容
         * @param title      标题
         * @param style 悬浮窗口展示样式 0:正常 1：积分使用规则
         */
        void onQuestionMarkClick(int position, List<String> details, String title, int style);

        /**
         * Only fired from rows that are bookable.
         */
        void onRoomClick(int position);
    }
}
