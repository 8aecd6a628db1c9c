/*
 * Shows the member's coupon list and lets the user bind a coupon number typed into a text field.
 * The list fetch (request id 1) and the bind (request id 2) both go through ApiClient with this
 * fragment as the callback, and onResponseSuccess tells them apart by request id. A successful
 * bind clears the field and fetches the list again. The fetched list lives in one field that is
 * saved into the instance state, shown through the adapter, and used by onItemClick to open the
 * tapped coupon's rules page in a web view.
 */
package com.gallalia.UI.fragment.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.sina.weibo.sdk.utils.Utility;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.BaseWebViewFragment;
import com.gallalia.UI.WebViewFragment;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.EcouponListResponse;
import com.gallalia.entity.EcouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券列表，支持绑定券号.
 */
public class EcouponListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Request id for the list fetch; onResponseSuccess treats every id other than Bind_Coupon_No
     * as a list response and casts it to EcouponListResponse.
     */
    public final static int REQUEST_ID_GetEcouponList = 1;
    /**
     * Last list response received, assigned in onResponseSuccess before its list is copied out.
     */
    private EcouponListResponse getEcouponParser;

    /**
     * Null until the first list response or a restore from saved state; once set, later list
     * responses refill this same object with clear and addAll instead of replacing it.
     */
    private List<EcouponInfo> list = null;
    private ListView listView;
    private EcouponListAdapter adapter;
    private View emptyView = null;
    private Button couponBtn;
    private EditText couponText;
    /**
     * Request id for binding a typed coupon number to the member.
     */
    public final static int Bind_Coupon_No = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ecouponlist_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        emptyView = view.findViewById(R.id.emptyView);
        couponText = (EditText) view.findViewById(R.id.coupon_edittext);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setFragment(this);
        // The action bar's action button opens the promotion ticket list on top of this screen in
        // android.R.id.content, added to the back stack.
        actionBar.setOnClickActionListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromotionTicketListFragment ticketListFragment = new PromotionTicketListFragment();
                DisplayUtils.addFragment(getFragmentManager(), EcouponListFragment.this, ticketListFragment, android.R.id.content, null, true);
            }
        });
        couponBtn = (Button) view.findViewById(R.id.mycoupon_btn);
        couponBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bind();
            }
        });
        // After recreation the list is read back from the "DATA" key that onSaveInstanceState
        // writes, so no new request is sent unless nothing had loaded before.
        if (savedInstanceState != null) {
            list = savedInstanceState.getParcelableArrayList("DATA");
            if (list != null) {
                BindData();
            }
            else {
                onRefresh();
            }

        }
        else {
            onRefresh();
        }
        return view;
    }

    /**
     * Shows the empty view when the list has no items and the list_lay container otherwise;
     * creates the adapter on the first call and only notifies it afterwards; both callers make
     * sure list is non-null first.
     */
    private void BindData() {
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.list_lay).setVisibility(View.GONE);

        }
        else {
            emptyView.setVisibility(View.GONE);
            view.findViewById(R.id.list_lay).setVisibility(View.VISIBLE);
        }

        if (adapter == null) {
            adapter = new EcouponListAdapter(list, activity);
            listView.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the loading dialog and requests coupons with ecouponType "0"; the result comes back to
     * onResponseSuccess under request id 1.
     */
    private void onRefresh() {
        dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_078));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        try {
            JSONObject srt = new JSONObject();
            srt.put("ecouponType", "0");
            ApiClient.sendRequest(activity, new RequestInfo(REQUEST_ID_GetEcouponList, "/local/guest/GetEcouponList/", srt, new EcouponListResponse(), this, true));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the trimmed coupon number; input of only spaces trims to "" and returns before any
     * dialog or request.
     */
    private void bind() {
        String no = couponText.getText().toString().trim();
        if (TextUtils.isEmpty(no))
            return;
        dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_066));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        try {
            JSONObject srt = new JSONObject();
            srt.put("ticketNo", no);
            // A plain BaseResponse is enough here because the bind branch of onResponseSuccess
            // reads only the success flag and message.
            ApiClient.sendRequest(activity, new RequestInfo(Bind_Coupon_No, "/local/guest/BindTicketNoToMember/", srt, new BaseResponse(), this, true));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }

        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Bind results return early so they never reach the list cast; on failure the server
        // message is shown and the list is left as it is, on success the field is cleared and the
        // list refetched.
        if (requestId == Bind_Coupon_No) {
            if (!response.isSuccess()) {
                DialogHelper.showMessage(activity, response.getMessage());
            }
            else {
                couponText.setText("");
                DialogHelper.showMessage(activity, "绑定成功");
                onRefresh();
            }
            return super.onResponseSuccess(response, requestId);
        }
        getEcouponParser = (EcouponListResponse) response;

        // The first load takes the response's list, or a new empty list if the response has none;
        // a later response with a null list leaves the current items in place.
        if (list == null) {
            list = getEcouponParser.getEcouponList();
            if (list == null) {
                list = new ArrayList<EcouponInfo>();
            }
        }
        else if (getEcouponParser.getEcouponList() != null) {
            // 刷新时更新已有列表，适配器持有同一列表
            list.clear();
            list.addAll(getEcouponParser.getEcouponList());
        }
        BindData();

        return super.onResponseSuccess(response, requestId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "DATA" key that onCreateView reads back after recreation.
        outState.putParcelableArrayList("DATA", (ArrayList<? extends Parcelable>) list);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the soft keyboard the coupon field may have opened before another fragment covers
        // this one.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        EcouponInfo roomInfo = list.get(position);
        BaseWebViewFragment.OnCallBackListener onCallBackListener = new BaseWebViewFragment.OnCallBackListener() {
            @Override
            public void onCallBack(String callBackUrl) {
                // 回调参数
                Bundle mBundle = Utility.parseUrl(callBackUrl);
                String code = mBundle.getString("code");
                String msg = mBundle.getString("msg");
                // A callback with neither code nor msg opens the hotel detail for its hotelId;
                // otherwise a toast shows, e.g. code "E1" with empty msg gives "bad request", code
                // "E1" with msg "x" gives "(errorCode:E1),errorMsg:x".
                if (TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) {
                    Intent intent_detail = new Intent(activity, BaseNewHotelDetailActivity.class);
                    intent_detail.putExtra("hotelID", mBundle.getString("hotelId"));
                    intent_detail.putExtra("source", "优惠券列表页");
                    startActivity(intent_detail);
                }
                else {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showWithFallback(activity, "bad request");
                    }
                    else {
                        ToastUtils.showWithFallback(activity, ("(errorCode:" + code + ")") + ",errorMsg:" + msg);
                    }
                }
            }

            @Override
            public void onPrePageCallBack(String mPreUrl, String mKeyCode) {

            }
        };
        // Opens the coupon's rules URL titled with its name, passing its callback URL so the
        // listener above receives the redirect.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(roomInfo.CouponRulesURL, roomInfo.name, roomInfo.CallbackURL, true, onCallBackListener, pageNumStr);
        DisplayUtils.addFragment(getFragmentManager(), this, webViewFragment, android.R.id.content, null, true);

    }

}
