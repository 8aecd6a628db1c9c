/*
 * Binds a list of OrderInfo orders awaiting a comment to list rows. setData copies the list and
 * refreshes; getView reuses rows through UnCommentViewHolder, sets the hotel name and a
 * date-plus-room-type line built by setRoomInfo, and forwards taps on the comment view to
 * OnUnCommentClickListener.onItemClick2 with the row position.
 */
package com.almenex.profile.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.OrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 未点评
 */
public class HotelUnCommentAdapter extends BaseAdapter {
    private static final String TAG = HotelUnCommentAdapter.class.getSimpleName();
    /**
     * Owned list; setData clears it and copies in the new items, so null or empty input yields
     * zero rows.
     */
    private List<OrderInfo> orderList = new ArrayList<>();


    private Context context;
    private LayoutInflater layoutInflater;

    private OnUnCommentClickListener onHotelUnCommentAdapterListener;


    public HotelUnCommentAdapter(Context context, OnUnCommentClickListener onHotelUnCommentAdapterListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.onHotelUnCommentAdapterListener = onHotelUnCommentAdapterListener;
    }

    public void setData(List<OrderInfo> datas) {
        orderList.clear();
        if (!CommonUtils.isEmpty(datas)) {
            orderList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnCommentViewHolder holder = null;
        // A recycled row keeps its holder in the tag, so views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new UnCommentViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_uncomment_hotel_order_list_item, null);
            holder.hotelNameTv = (TextView) convertView.findViewById(R.id.my_uncomment_hotel_order_list_item_hotel_name_tv_id);
            holder.roomInfoTv = (TextView) convertView.findViewById(R.id.my_uncomment_hotel_order_list_item_room_info_tv_id);
            holder.commentView = convertView.findViewById(R.id.my_uncomment_hotel_order_list_item_comment_view_id);
            holder.dividerView = convertView.findViewById(R.id.my_uncomment_hotel_order_list_item_divider_view_id);
            convertView.setTag(holder);
        } else {
            holder = (UnCommentViewHolder) convertView.getTag();
        }
        OrderInfo orderInfo = orderList.get(position);
        // An empty name is set to empty text explicitly, so a recycled row does not keep the
        // previous order's name.
        if (!CommonUtils.isEmpty(orderInfo.hotelName)) {
            holder.hotelNameTv.setText(orderInfo.hotelName);
        } else {
            holder.hotelNameTv.setText("");
        }
        setRoomInfo(orderInfo, holder.roomInfoTv);
        // Replacing the listener on every bind lets a recycled row report its current position
        // rather than the one it was first built for.
        if(onHotelUnCommentAdapterListener != null){
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHotelUnCommentAdapterListener.onItemClick2(position);
                }
            });
        }
        // Every row except the last shows the divider.
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Builds the month-day start date, then the str_062 text, then the room type name; the name is
     * added only when roomType is non-empty and roomTypeName is non-null. If the start date cannot
     * be parsed, the exception skips the rest, so the row text is empty.
     */
    private void setRoomInfo(OrderInfo orderInfo, TextView textView) {
        String roomInfo = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
        try {
            if (!CommonUtils.isEmpty(orderInfo.startDate)) {
                roomInfo = "" + sdf2.format(sdf1.parse(orderInfo.startDate));
                roomInfo += context.getString(R.string.str_062);
            }
            if (!CommonUtils.isEmpty(orderInfo.roomType) && orderInfo.roomTypeName != null) {
                roomInfo += orderInfo.roomTypeName;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textView.setText(roomInfo);
    }

    private class UnCommentViewHolder {
        TextView hotelNameTv, roomInfoTv;
        View commentView,dividerView;
    }

    public interface OnUnCommentClickListener {
        void onItemClick2(int position);
    }
}
