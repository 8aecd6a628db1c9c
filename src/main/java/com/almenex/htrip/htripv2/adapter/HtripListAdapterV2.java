/*
 * Adapts a list of HZOrderInfo entries for a ListView, where each entry's scenario type chooses
 * its row view. Type 0 builds a CVHtripListOrder and types 1 to 3 build a CVHtripListTravel. Every
 * row forwards its clicks to a single OnItemActionListener together with the row position, so the
 * host screen decides what each action does. setRecommendOperation sets a flag that getView passes
 * to every row. Because the flag is only read while binding, it takes effect on rows bound after
 * the call, for example after the next setData.
 */
package com.almenex.htrip.htripv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.htripv2.view.CVHtripListOrder;
import com.almenex.htrip.htripv2.view.CVHtripListTravel;
import com.almenex.htrip.multiphtrip.model.HZOrderInfo;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HtripListAdapterV2 extends BaseAdapter {

    /**
     * The adapter's own copy, refilled by setData and read by getView and getItemViewType.
     */
    private List<HZOrderInfo> hzOrderInfos = new ArrayList<>();
    private LayoutInflater inflater ;
    private Context context;
    /**
     * True only when the last recommend operation had a recommend type above zero. It is handed to
     * both kinds of row view on every bind.
     */
    private boolean isAddCommentOrSelfSelectItem;
    private String pageNum;
    /**
     * May be null. Every callback checks for null first, so clicks made before setListener are
     * dropped.
     */
    private OnItemActionListener listener;

    public HtripListAdapterV2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 是否追加 行程安排或者个性选择 item
     */
    public void setRecommendOperation(ScenarioRecommendOperation operation){
        // The flag is reset first, so a later null operation or a type of 0 or less clears a flag
        // set by an earlier call. For example, type 2 gives true, and a following call with null
        // gives false.
        isAddCommentOrSelfSelectItem = false;
        if(operation!=null){
            if(operation.getRecommendType()>0){
                isAddCommentOrSelfSelectItem = true;
            }
        }
    }

    /**
     * A null or empty list clears all rows before refreshing.
     */
    public void setData(List<HZOrderInfo> list,String pageNum){
        this.pageNum = pageNum;
        hzOrderInfos.clear();
        if(!CommonUtils.isEmpty(list)){
            hzOrderInfos.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hzOrderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return hzOrderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row type is the entry's scenario type. A value outside 0 to 3 matches no case below,
        // so convertView is returned as passed in.
        int type = getItemViewType(position);
        HZOrderInfo info = null;
        // info stays null when position falls outside the list, and the row view then receives
        // null.
        if(position>=0&&!CommonUtils.isEmpty(hzOrderInfos)&&position<hzOrderInfos.size()) {
            info = hzOrderInfos.get(position);
        }
        switch(type){
            case 0:
                OrderViewHolder orderViewHolder;
                // A recycled view is reused only when its tag is an OrderViewHolder. Otherwise,
                // including a null convertView or one built for the travel type, a new
                // CVHtripListOrder is created and becomes the row.
                if(convertView!=null&&convertView.getTag() instanceof OrderViewHolder){
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }else {
                    orderViewHolder = new OrderViewHolder();
                    convertView = new CVHtripListOrder(context);
                    orderViewHolder.orderView = (CVHtripListOrder) convertView;
                }
                // The listener is replaced on every bind so that the captured position matches the
                // row now shown. A reused view would otherwise report the position of the row it
                // was last bound to.
                orderViewHolder.orderView.setListener(new CVHtripListOrder.OrderClickListener() {
                    @Override
                    public void onGuideClick() {
                        if(listener!=null){
                            listener.onOrderPrimaryAction(position);
                        }
                    }

                    @Override
                    public void onItemClick() {
                        if(listener!=null){
                            listener.onOrderSecondaryAction(position);
                        }
                    }
                });
                // Receives the row position, the row view itself, the entry (possibly null) and
                // the recommend flag.
                orderViewHolder.orderView.setHotelOrderInfo(position,convertView,info,isAddCommentOrSelfSelectItem);
                break;
            // Types 1, 2 and 3 share the travel view. The type is passed on so that view can tell
            // them apart.
            case 1:
            case 2:
            case 3:
                TravelViewHolder travelViewHolder;
                if(convertView!=null&&convertView.getTag() instanceof TravelViewHolder){
                    travelViewHolder = (TravelViewHolder) convertView.getTag();
                }else {
                    travelViewHolder = new TravelViewHolder();
                    convertView = new CVHtripListTravel(context);
                    travelViewHolder.travelView = (CVHtripListTravel) convertView;
                }
                // Rebinds the six travel callbacks with this position, for the same reuse reason
                // as the order row.
                setClickListener(position,travelViewHolder);
                travelViewHolder.travelView.setTravelData(position,type,info,isAddCommentOrSelfSelectItem);
                break;
        }
        return convertView;
    }

    /**
     * 设置 6 个监听器
     * @param position
     * @param travelViewHolder
     */
    private void setClickListener(final int position, TravelViewHolder travelViewHolder) {
        travelViewHolder.travelView.setListener(new CVHtripListTravel.TravelListener() {

            @Override
            public void onDeleteFlight() {
                if(listener!=null){
                    listener.onDeleteFlight(position);
                }
            }

            @Override
            public void onShuttleAirPlane() {
                if(listener!=null){
                    listener.onShuttleAirPlane(position);
                }
            }

            @Override
            public void onFlightInfo() {
                if(listener!=null){
                    listener.onFlightInfo(position);
                }
            }

            @Override
            public void onBookingTicket() {
                if(listener!=null){
                    listener.onBookingTicket(position);
                }
            }

            @Override
            public void onShuttleTrain() {
                if(listener!=null){
                    listener.onShuttleTrain(position);
                }
            }

            @Override
            public void onTimeTable() {
                if(listener!=null){
                    listener.onTimeTable(position);
                }
            }
        });
    }

    /**
     * The holder only wraps the row view, which is also the row returned by getView.
     */
    class OrderViewHolder{
        CVHtripListOrder orderView;
    }


    class TravelViewHolder{
        CVHtripListTravel travelView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw scenario type, which getView maps to a row kind.
        return hzOrderInfos.get(position).getScenarioType();
    }
    /**
     * Implemented by the host screen. Each pos is the index into the adapter's list as of the last
     * bind of that row.
     */
    public interface OnItemActionListener{
        /**
         * Called when the order row reports onGuideClick.
         */
        void onOrderPrimaryAction(int pos);

        /**
         * Called when the order row reports onItemClick.
         */
        void onOrderSecondaryAction(int pos);

        /**
         * 删除航班
         * @param pos
         */
        void onDeleteFlight(int pos);

        /**
         * 班车
         * @param pos
         */
        void onShuttleAirPlane(int pos);

        /**
         * 航班详情
         * @param pos
         */
        void onFlightInfo(int pos);

        /**
         * 预订机票 -跳转机票
         * @param pos
         */
        void onBookingTicket(int pos);

        /**
         * 班车 --跳转至接送预定填写页
         * @param pos
         */
        void onShuttleTrain(int pos);

        /**
         * 查看时刻表 -跳转到时刻表页面
         * @param pos
         */
        void onTimeTable(int pos);
    }


}
