/*
 * Shows a titled list of extra hotel services and opens the matching screen when a row is tapped.
 * setData must be called first: it stores the order and hotel details, copies the incoming service
 * list into otherServices (dropping the NFC row when NFC hardware or a room number is missing) and
 * hands that list to the adapter. The item click listener reads the same otherServices list, so
 * row positions line up with adapter rows. A row with an H5 URL opens MemberCenterWebViewActivity
 * through gotoWebView. Otherwise an NFC row starts ScanNFCTagActivity with the stored room and
 * order IDs, and a didichuxing row goes to onClickDidi, which builds a parameter map from
 * hotelSimpleInfo and orderType.
 */
package com.almenex.htrip.htripv2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.customview.BottomPopwindow;
import com.almenex.htrip.htripv2.adapter.HtripDetailOtherServiceAdapter;
import com.almenex.htrip.htripv2.model.OtherServiceList;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.OtherService;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.ScanNFCTagActivity;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CVOtherService extends LinearLayout {

    private Context mContext;
    private TextView titleTv;
    private ListView listView;
    private HtripDetailOtherServiceAdapter adapter;
    /**
     * Filled by setData and passed to the adapter there, then indexed by the click listener. It
     * starts empty, so a tap before setData returns early.
     */
    private List<OtherService> otherServices = new ArrayList<>();
    private String roomNum;
    private String receiveOrderId;
    private int orderType;
    private HotelSimpleInfo hotelSimpleInfo;
    BottomPopwindow didiPopwindow;
    /**
     * Filled in onClickDidi and kept as a field so the popup's later click handler reads the
     * coordinates computed when the popup was opened.
     */
    String latlng[] = {};
    /**
     * Sent to the web view as prePageNumStr. It is set on every setData call, even when the list
     * is null.
     */
    private String pageNum;

    public CVOtherService(Context context) {
        super(context);
        init(context);
    }

    public CVOtherService(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOtherService(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the layout, adapter and click listener exist however
     * the view is created.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.fm_htrip_detail_other_service, this);

        titleTv = (TextView) findViewById(R.id.htripDetaiOtherServiceTitleTv);
        listView = (ListView) findViewById(R.id.htripDetaiOtherServiceLv);
        adapter = new HtripDetailOtherServiceAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that arrive before data is set or at a position outside the list.
                // For example, position 3 with three services returns here.
                if (CommonUtils.isEmpty(otherServices) || position < 0 || position >= otherServices.size()) {
                    return;
                }
                OtherService otherService = otherServices.get(position);
                HashMap<String, String> didiParam = new HashMap<>();
                didiParam.put("url", otherService.getH5Url());
                if ("wifitip".equalsIgnoreCase(otherService.getServiceId())) {

                } else if ("baibaoxiang".equalsIgnoreCase(otherService.getServiceId())) {

                } else if ("书香汉庭".equalsIgnoreCase(otherService.getName())) {

                } else if ("didichuxing".equalsIgnoreCase(otherService.getServiceId())) {

                } else if ("yongche".equalsIgnoreCase(otherService.getServiceId())) {
                }
                // A non-empty H5 URL takes priority over the service ID: an NFC or didichuxing row
                // that carries a URL opens the web page instead.
                if (!CommonUtils.isEmpty(otherService.getH5Url())) {

                    gotoWebView(mContext, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB,
                            otherService.getH5Url(), otherService.getName(), "行程助手");
                } else if ("NFC".equalsIgnoreCase(otherService.getServiceId())) {
                    Intent intent = new Intent(mContext, ScanNFCTagActivity.class);
                    // Room number and order ID come from the last setData call. setData drops the
                    // NFC row when roomNum is empty, so a non-empty value is normally present
                    // here.
                    intent.putExtra("roomNumber", roomNum);
                    intent.putExtra("RecieveOrderID", receiveOrderId);
                    mContext.startActivity(intent);
                } else if ("didichuxing".equalsIgnoreCase(otherService.getServiceId())) {
                    onClickDidi();
                }
            }
        });
    }

    public void setData(OtherServiceList otherServiceList, String receiveOrderId, String roomNum,
                        int orderType, HotelSimpleInfo hotelSimpleInfo, String pageNum) {
        this.pageNum = pageNum;
        // A null list hides the whole view and leaves the earlier order fields and adapter data as
        // they were.
        if (otherServiceList == null) {
            this.setVisibility(GONE);
        } else {
            this.hotelSimpleInfo = hotelSimpleInfo;

            this.receiveOrderId = receiveOrderId;

            this.roomNum = roomNum;

            this.orderType = orderType;

            this.setVisibility(VISIBLE);
            // Cleared before refilling so repeated setData calls replace the rows rather than
            // append to them. An empty incoming list still reaches the adapter as an empty list.
            otherServices.clear();
            if (!CommonUtils.isEmpty(otherServiceList.getList())) {
                otherServices.addAll(otherServiceList.getList());

                // Hide the NFC entry when NFC is unavailable or no room number is known
                for (OtherService otherService : otherServices) {
                    if ("NFC".equalsIgnoreCase(otherService.getServiceId())) {
                        if (!isNfcEnabled() || CommonUtils.isEmpty(roomNum)) {

                            // The break right after remove ends the loop before the iterator moves
                            // again. Only the first NFC row is examined.
                            otherServices.remove(otherService);
                        }
                        break;
                    }
                }
            }
            adapter.setData(otherServices);
        }
    }

    private boolean isNfcEnabled() {
        boolean result = false;
        // At API level 8 or below, the method reports NFC as unavailable without querying the
        // system.
        if (Build.VERSION.SDK_INT > 8) {
            Context context = mContext.getApplicationContext();
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            // Counts NFC as available when the device has a default adapter; whether NFC is
            // switched on is not checked.
            result = manager != null && manager.getDefaultAdapter() != null;
        }
        return result;
    }

    private void onClickDidi() {
        // Without hotel info nothing happens, so a didichuxing tap before setData has supplied a
        // hotel does nothing.
        if (hotelSimpleInfo != null) {
            if (!CommonUtils.isEmpty(hotelSimpleInfo.getGeoInfo())) {
                // Geo info is expected as "lat|lng", e.g. "31.2|121.4" gives {"31.2", "121.4"}. If
                // geo info is empty, the array is cleared so no coordinates are sent.
                latlng = hotelSimpleInfo.getGeoInfo().split("\\|");
            } else {
                latlng = new String[0];
            }
            // orderType 0 or 3 sends the hotel straight away as the destination, 1 first asks the
            // user through a popup, and any other value does nothing.
            switch (orderType) {
                case 0:
                case 3:
                    HashMap<String, String> didiParam = new HashMap<>();
                    // Coordinates are added only when the split gave exactly two parts. For
                    // example, "31.2|121.4|x" gives three parts, so only the address and name are
                    // sent.
                    if (!CommonUtils.isEmpty(latlng) && latlng.length == 2) {
                        didiParam.put("tolat", latlng[0]);
                        didiParam.put("tolng", latlng[1]);
                    }
                    didiParam.put("toaddr", hotelSimpleInfo.getHotelAddressShort());
                    didiParam.put("toname", hotelSimpleInfo.getHotelName());
                    didiParam.put("biz", "1");
                    didiParam.put("maptype", "wgs");
                    // The phone entry is added only when a GuestInfo instance exists and its
                    // Mobile is not empty.
                    if (GuestInfo.GetInstance() != null && !CommonUtils.isEmpty(GuestInfo.GetInstance().Mobile)) {
                        didiParam.put("phone", GuestInfo.GetInstance().Mobile);
                    }
                    DiDiWebActivity.a(mContext, didiParam);
                    break;
                case 1:
                    List<String> list = new ArrayList<>();
                    list.add("从酒店出发");
                    list.add("回酒店");
                    list.add("其他");
                    // The listener runs later, when the user picks a row, and reads latlng and
                    // hotelSimpleInfo from the fields at that time.
                    didiPopwindow = new BottomPopwindow(mContext, list, new BottomPopwindow.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            didiPopwindow.dismiss();
                            HashMap<String, String> didiParam = new HashMap<>();
                            // Row 0 puts the hotel in the from fields and row 1 in the to fields.
                            // The third row sends no location, only biz, maptype and phone.
                            switch (position) {
                                case 0:
                                    if (!CommonUtils.isEmpty(latlng) && latlng.length == 2) {
                                        didiParam.put("fromlat", latlng[0]);
                                        didiParam.put("fromlng", latlng[1]);
                                    }
                                    didiParam.put("fromaddr", hotelSimpleInfo.getHotelAddressShort());
                                    didiParam.put("fromname", hotelSimpleInfo.getHotelName());
                                    break;
                                case 1:
                                    if (!CommonUtils.isEmpty(latlng) && latlng.length == 2) {
                                        didiParam.put("tolat", latlng[0]);
                                        didiParam.put("tolng", latlng[1]);
                                    }
                                    didiParam.put("toaddr", hotelSimpleInfo.getHotelAddressShort());
                                    didiParam.put("toname", hotelSimpleInfo.getHotelName());
                                    break;
                                default:
                                    break;
                            }
                            didiParam.put("biz", "1");
                            didiParam.put("maptype", "wgs");
                            if (GuestInfo.GetInstance() != null && !CommonUtils.isEmpty(GuestInfo.GetInstance().Mobile)) {
                                didiParam.put("phone", GuestInfo.GetInstance().Mobile);
                            }
                            // A failure here is shown as a toast instead of being thrown out of
                            // the popup callback.
                            try {
                                DiDiWebActivity.a(mContext, didiParam);
                            } catch (Exception e) {
                                ToastUtils.show(mContext.getApplicationContext(), "唤起滴滴失败！");
                            }
                        }
                    });
                    // The cast throws unless the view was created with an Activity context. The
                    // popup is anchored to that Activity window's decor view.
                    didiPopwindow.show(((Activity) mContext).getWindow().getDecorView());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Does nothing when the URL is empty. Otherwise it packs the fragment kind, URL, title, source
     * label, the DisplayUtils.getMap result and the stored pageNum into one bundle for
     * MemberCenterWebViewActivity. A null title is replaced by a fixed default string.
     */
    private void gotoWebView(Context context, int fragment, String url, String title, String appSource) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragment);
            bundle.putString("URL", url);
            bundle.putString("title", title == null ? "示例旅馆" : title);
            bundle.putString("source", appSource);
            bundle.putSerializable("map", (Serializable) DisplayUtils.getMap(context));
            bundle.putString("prePageNumStr", pageNum);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
