/*
 * Shows the user's usual hotels as a list grouped by city, loads them from the server, and lets a
 * long press delete one after a confirm dialog. onCreateView builds the list with an unselectable
 * footer tip, then either restores the list from the saved state or calls requestHotels. Server
 * replies come back through onResponseSuccess: call id 2 is a delete, and any other id is handled
 * as the list query. refreshList switches between the empty view and the list, and creates the
 * adapter once over the shared hotels list. The adapter's delete listener records deletedHotel
 * before sending the delete, so the success branch knows which entry to remove.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.UmengTracker;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HotelInfoListResponse;
import com.gallalia.entity.HotelInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsualHotelFragment extends BaseFragment {
    private ListView listView = null;
    private View emptyView = null;
    private UsualHotelAdapter adapter = null;
    /**
     * Null until the first list response or a restored state fills it; after that the adapter
     * holds this same object, so changes here show up on the next notify.
     */
    private List<HotelInfo> hotels = null;
    /**
     * Holds only the hotel most recently passed to onDelete; the delete success branch removes
     * exactly this object from hotels.
     */
    private HotelInfo deletedHotel = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.usualhotel_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.emptyView);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        // 设置脚页
        View footer = inflater.inflate(R.layout.footer_view, listView, false);
        TextView lblTip = (TextView) footer.findViewById(R.id.lblTip);
        lblTip.setText(R.string.MSG_MYHTINNS_080);
        // Passing false for isSelectable keeps the footer tip from reacting to taps like a hotel
        // row.
        listView.addFooterView(footer, null, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        actionBar.setFragment(this);
        // A saved state that holds the list under "DATA", written by onSaveInstanceState, sends no
        // request. Otherwise the list is loaded from the server.
        if (savedInstanceState!=null && savedInstanceState.getSerializable("DATA")!=null){
            hotels = (List<HotelInfo>)savedInstanceState.getSerializable("DATA");
            refreshList();
        }else {
            requestHotels();
        }
        return view;
    }

    /**
     * Shows a progress dialog, then sends query call id 1 with no parameters; the reply arrives in
     * onResponseSuccess because this fragment is passed as the callback.
     */
    private void requestHotels() {
        dialog = DialogHelper.createProgressDialog(getActivity(),
                getResources().getString(R.string.MSG_MYHTINNS_036));
        if (dialog != null) {
            dialog.show();
        }
        ApiClient.sendRequest(activity, new RequestInfo(
                1, "/local/guest/QueryUsualHotel/", null,
                new HotelInfoListResponse(), this, true));
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int callFuncID) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callFuncID == 2) {
            if (!response.isSuccess()) {
                // 删除出错
                DialogHelper.showMessage(activity, response.getMessage());
            } else {
                // 删除成功
                hotels.remove(deletedHotel);
                // The adapter holds this same list object, so refreshList only notifies it, and
                // shows the empty view once the last hotel is gone.
                refreshList();
                DialogHelper.toast(activity, "删除成功!");
            }
        } else {
           // A reply only fills hotels while it is still null. Once a list exists, a later query
           // reply just refreshes the existing list instead of replacing the object the adapter
           // holds.
           if (hotels == null) {
                hotels = ((HotelInfoListResponse) response).getHotelInfos();
           }
            refreshList();
        }
        return super.onResponseSuccess(response, callFuncID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
            // If no reply has arrived yet, null is stored, and the getSerializable check in
            // onCreateView then falls back to a fresh request.
            outState.putSerializable("DATA", (Serializable) hotels);
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires hotels to be non-null; it is only called after a restore or a reply has set it.
     */
    private void refreshList() {
        if (hotels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // The adapter is built once and keeps the list reference; later calls only notify it, so
        // removals from hotels show without a new adapter.
        if (adapter == null) {
            adapter = new UsualHotelAdapter(hotels, activity);
            listView.setAdapter(adapter);
            adapter.setOnDellistener(new DeleteListener() {
                @Override
                public void onDelete(final HotelInfo hotelIfo, int position) {
                    // Stored before the request so the asynchronous success reply can remove the
                    // right entry.
                    deletedHotel = hotelIfo;
                    try {
                        // If building the parameters throws, the exception is only printed and no
                        // delete request is sent.
                        JSONObject params = new JSONObject().put("hotelID",
                                hotelIfo.hotelID);
                        RequestInfo ri = new RequestInfo(2,
                                "/local/guest/DelUsualHotel/",
                                params, new BaseResponse(), UsualHotelFragment.this,
                                true);
                        ApiClient.sendRequest(activity, ri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class so its listeners can use the fragment's activity and startActivity.
     */
    public class UsualHotelAdapter extends BaseAdapter {
        /**
         * In this fragment this is the same list object as hotels.
         */
        public List<HotelInfo> list = null;
        /**
         * Only the three-argument constructor sets this; when it is null, getView adds no
         * whole-row click handler.
         */
        private View.OnClickListener onclick = null;
        LayoutInflater inflater;
        private Context context = null;
        private DeleteListener listener;
        public void setOnDellistener(DeleteListener listener)
        {
            this.listener=listener;
        }
        public UsualHotelAdapter(List<HotelInfo> list, Context context) {
            this.list = list;
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public UsualHotelAdapter(List<HotelInfo> list, Context context, View.OnClickListener onClick) {
            this.list = list;
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.onclick = onClick;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HotelInfo getItem(int index) {
            // Returns null instead of throwing when the list is null or the index is past its end,
            // and reports the case through UmengTracker.
            HotelInfo info = null;
            if(null == list || list.size()<=index){
                UmengTracker.reportError(context,"选择常住酒店的时候，list对象为空或者长度超过");
            }else{
                info = list.get(index);
            }
            return info;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            View view1 = view;
            if (view1 == null) {
                holder = new ViewHolder();
                view1 = inflater.inflate(R.layout.usual_hotel_edit_item, null);
                holder.cityGroupLayout = (LinearLayout) view1.findViewById(R.id.city_group_lay);
                holder.cityNameView = (TextView) view1.findViewById(R.id.city_name);
                holder.contentView = view1.findViewById(R.id.layout);
                holder.titleView = (TextView) view1.findViewById(R.id.title);
                view1.setTag(holder);
            } else {
                holder = (ViewHolder) view1.getTag();
            }
            if (onclick != null) {
                view1.setOnClickListener(onclick);
                view1.setTag(R.id.tag_second, position);
                view1.setClickable(true);
                view1.setFocusable(true);
            }
            HotelInfo hotelInfo = list.get(position);

            holder.contentView.setTag(Integer.valueOf(position));
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {  //长按显示删除提示dialog
                public boolean onLongClick(final View view) {
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,int which) {
                            if (listener != null&&list!=null) {
                                // The position is read when the user confirms. It is checked
                                // against the current size because the list may have shrunk while
                                // the dialog was open.
                                int oldi = ((Integer) view.getTag()).intValue();
                                if (oldi < list.size())
                                    listener.onDelete(list.get(oldi), oldi);
                            }
                        }
                    };
                    // The confirm message is the MSG_MYHTINNS_019 format string filled with the
                    // hotel name of the pressed row.
                    String message = String.format(context.getResources().getString(R.string.MSG_MYHTINNS_019), getItem((Integer)view.getTag()).hotelName);
                    com.almenex.common.dialog.CommonDialogHelper.getInstance().showTwoTextButtons(activity,null,null,message,"取消",null,"确定",clickListener).show();
                    return true;
                }
            });

            // A city header is shown when this row's cityCode differs from the previous row's. Row
            // 0 compares against an empty string. For codes A, A, B, headers show at rows 0 and 2
            // only.
            String str_last_group = position > 0 ? list.get(position-1).cityCode :"";
            if(!str_last_group.equals(list.get(position).cityCode)){
                holder.cityGroupLayout.setVisibility(View.VISIBLE);
                holder.cityNameView.setText(list.get(position).cityName);
            }else{
                holder.cityGroupLayout.setVisibility(View.GONE);
            }

            holder.titleView.setText(hotelInfo.hotelName);
            holder.contentView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, BaseNewHotelDetailActivity.class);
                        // Opens the hotel detail screen with the tapped row's hotelID and a fixed
                        // source label.
                        intent.putExtra("hotelID",getItem(((Integer) view.getTag()).intValue()).hotelID);
                        intent.putExtra("source","常住酒店列表页");
                        startActivity(intent);
                    }
                }
            );

            return view1;
        }

        public void SetEditMode(boolean editMode) {
            notifyDataSetChanged();
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        public class ViewHolder {
            LinearLayout cityGroupLayout;       // 城市标题
            TextView cityNameView;              // 城市名称

            View contentView;
            TextView titleView;
        }

    }

    /**
     * Called from the confirm dialog with the chosen hotel and its row position.
     */
    public static interface DeleteListener {
        public void onDelete(HotelInfo hotelInfo, int position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
            activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
