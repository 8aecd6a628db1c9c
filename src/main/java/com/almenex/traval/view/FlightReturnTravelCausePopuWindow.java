/*
 * Shows a full-screen list of refund reasons and reports the tapped one to a registered callback.
 * The constructor also creates the list adapter. Callers then set the listener, call init with a
 * RefundItem and an own-check flag, and call show; init inflates the layout and hands the item and
 * flag to the adapter. Tapping a row passes the adapter's item and the stored flag to
 * onCauseSelected and dismisses the popup. Tapping the outer container dismisses it without a
 * selection.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.almenex.traval.adapter.FlightReturnTravelCauseAdapter;
import com.almenex.traval.entity.RefundItem;
import com.gallalia.R;

/**
 * 描述：退票原因
 */
public class FlightReturnTravelCausePopuWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View view;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout return_content_rl;
    private ListView flight_return_travel_cause_lv;
    private FlightReturnTravelCauseAdapter adapter;
    private OnTravelCauseSelectedListener listener;
    /**
     * Stored only so that onItemClick can echo it back to the listener alongside the chosen item.
     */
    private boolean isOwnCheck;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.return_content_rl){
            closePopupWinodw();
        }
    }

    public void setOnGetReturnTravelCauseListener(OnTravelCauseSelectedListener listener){
        this.listener = listener;
    }




    public FlightReturnTravelCausePopuWindow(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        adapter = new FlightReturnTravelCauseAdapter(context);
    }
    public void init(RefundItem refundItem,boolean isOwnCheck){
        this.view = inflater.inflate(R.layout.return_travel_popuwindow, null);
        this.isOwnCheck = isOwnCheck;
        setContentView(view);
        initView(refundItem, isOwnCheck);
    }

    private void initView(RefundItem refundItem,boolean ownChecked) {
        return_content_rl = (RelativeLayout) view.findViewById(R.id.return_content_rl);
        flight_return_travel_cause_lv = (ListView)view.findViewById(R.id.flight_return_travel_cause_lv);
        flight_return_travel_cause_lv.setOnItemClickListener(this);
        flight_return_travel_cause_lv.setAdapter(adapter);
        adapter.setData(refundItem,ownChecked);
        return_content_rl.setOnClickListener(this);
    }

    /**
     * Window mode, background and outside-touch are set here rather than in init, so they are
     * applied on every show.
     */
    public void show(View v){
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void closePopupWinodw() {
        if (null != this && this.isShowing()) {
            dismiss();
        }
    }

    public interface OnTravelCauseSelectedListener{
        public void onCauseSelected(RefundItem refundItem,boolean isOwn);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null){
            RefundItem refundItem = adapter.getItem(position);
            listener.onCauseSelected(refundItem,isOwnCheck);
            closePopupWinodw();
        }
    }
}
