/*
 * Lists refund reasons from a RefundItem and marks as selected the reason whose remark matches
 * that item's own remark. setData picks the voluntary or involuntary list by loading it on the
 * RefundItem and then pointing the adapter at that list. The same RefundItem therefore serves as
 * both the source of choices and the current selection. No tap handling is done here.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.traval.entity.RefundItem;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

public class FlightReturnTravelCauseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RefundItem> returnCauses;
    private RefundItem checkReturnCause;
    private boolean isOwnCheck = true;
    public FlightReturnTravelCauseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Always true in the constructor, so a blank RefundItem is the selection until setData
        // supplies one.
        if(checkReturnCause == null){
            checkReturnCause = new RefundItem();
        }

    }

    /**
     * A null refundCheckedCause keeps the current item, whose matching list is then reloaded.
     * isOwn true loads the voluntary reasons and false loads the involuntary ones.
     */
    public void setData(RefundItem refundCheckedCause,boolean isOwn) {
        this.isOwnCheck = isOwn;
        if (refundCheckedCause != null) {
            this.checkReturnCause = refundCheckedCause;
        }
        if (isOwnCheck){
            checkReturnCause.loadVoluntaryRefunds();
            returnCauses = checkReturnCause.voluntaryRefunds;
        }else{
            checkReturnCause.loadInvoluntaryRefunds();
            returnCauses = checkReturnCause.involuntaryRefunds;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RefundItem getItem(int position) {
        // Returns null before the first setData. After that, an out-of-range position throws from
        // List.get.
        return returnCauses != null ? returnCauses.get(position) : null;
    }

    @Override
    public int getCount() {
        return returnCauses != null ? returnCauses.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnCauseItemHolder returnCauseItemHolder = null;
        if(convertView == null) {
            returnCauseItemHolder = new ReturnCauseItemHolder();
            convertView = inflater.inflate(R.layout.return_travel_cause_item, null);
            returnCauseItemHolder.causeText = (TextView)convertView.findViewById(R.id.flight_return_travel_cause_tv);
            returnCauseItemHolder.selectImage = (ImageView)convertView.findViewById(R.id.flight_return_select_iv);
            convertView.setTag(returnCauseItemHolder);
        }else {
            returnCauseItemHolder = (ReturnCauseItemHolder)convertView.getTag();
        }

        final RefundItem returnCause = returnCauses.get(position);
        returnCauseItemHolder.causeText.setText(returnCause.remark);

        // Matches by remark text, not by object identity. An empty or null remark is never
        // selected, and the else branch resets a recycled image.
        if(!StringUtils.isEmptyText(returnCause.remark)&&returnCause.remark.equals(checkReturnCause.remark)){
            returnCauseItemHolder.selectImage.setSelected(true);
        }else{
            returnCauseItemHolder.selectImage.setSelected(false);
        }
        return convertView;
    }

    public class ReturnCauseItemHolder {
        public TextView causeText;
        public ImageView selectImage;
    }
}
