/*
 * Supplies one row per room count, from 1 to maxRoomNum, for a room-number picker. The row
 * matching the current selection gets a visible icon and an orange name. setData replaces all four
 * inputs and refreshes. getView builds each row's label from a string resource holding its room
 * count and picks one note text from the limits passed in.
 */
package com.almenex.hotel.fillorder.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class HotelOrderSelectedRoomNumAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int maxRoomNum;
    private int selectRoomNum;
    private int lastRoomNum;
    private boolean isOneSelf;


    public HotelOrderSelectedRoomNumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * maxRoomNum is used directly as the row count, so zero gives an empty list.
     */
    public void setData(int maxRoomNum, boolean isOneSelf, int selectRoomNum, int lastRoomNum) {
        this.maxRoomNum=maxRoomNum;
        this.isOneSelf=isOneSelf;
        this.selectRoomNum=selectRoomNum;
        this.lastRoomNum=lastRoomNum;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return this.maxRoomNum;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RoomNumViewHolder viewHolder = null;
        if (null == view) {
            view = inflater.inflate(R.layout.goto_hotel_time_item, null);
            // Each new row is forced to full width and 48dp height; recycled rows keep these
            // params.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPixels(context.getResources(), 48)));
            viewHolder = new RoomNumViewHolder();

            viewHolder.iconView = (ICFontTextView) view.findViewById(R.id.gotobottomdialog_img);
            viewHolder.nameView = (TextView) view.findViewById(R.id.gotobottomdialog_nametv);
            viewHolder.descView = (TextView) view.findViewById(R.id.gotobottomdialog_destv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RoomNumViewHolder) view.getTag();
        }
        // Positions are zero-based and room counts one-based. With selectRoomNum 3, only position
        // 2 is highlighted, and a selectRoomNum of 0 highlights none.
        if (i == selectRoomNum - 1) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_f5623d));
        } else {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_tran_56));
        }

        // The ${roomNum} placeholder becomes the position plus one, so position 0 shows room count
        // 1.
        viewHolder.nameView.setText(context.getResources().getString(R.string.str_498).replace("${roomNum}", (i+1) + ""));
        // The note depends only on the adapter's fields, not the position, so every row shows the
        // same text. Checks run in order: a single room with isOneSelf wins over lastRoomNum equal
        // to 1, which wins over a plain single room. Otherwise the note is empty, which also
        // clears text left on a recycled row.
        String reason = "";
        if (maxRoomNum == 1 && isOneSelf) {
            reason = context.getResources().getString(R.string.str_521);
        } else if (lastRoomNum == 1) {
            reason = context.getResources().getString(R.string.str_520);
        } else if (maxRoomNum == 1) {
            reason = context.getResources().getString(R.string.str_522);
        }
        viewHolder.descView.setText(reason);
        return view;
    }

    private class RoomNumViewHolder {
        TextView nameView, descView;
        ICFontTextView iconView;
    }

}
