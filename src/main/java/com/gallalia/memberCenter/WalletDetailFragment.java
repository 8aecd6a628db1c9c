/*
 * Shows one of two histories for the current guest, chosen by the type set in newInstance: points
 * for type 1 and stored-value card records for type 2. initViews fills the header and sends the
 * first page, and onLoadMore sends later pages. The request callbacks branch on load id: 1 and 2
 * are the first and next credit pages, 3 and 4 are the first and next point pages, and 5 is a
 * credit request whose reply only supplies the rules link. Both histories are shown in
 * creditListView and share pageIndex, which restarts at 0 for each first page and advances with
 * each successful page reply.
 */
package com.gallalia.memberCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.home.homeview.HomeItemBar;
import com.almenex.hotel.order.createorder.InvoiceCheckActivity;
import com.almenex.hwallet.model.CreditDetailInfo;
import com.almenex.hwallet.model.CreditDetailInfoParser;
import com.almenex.hwallet.model.MemberPointDetail;
import com.almenex.hwallet.model.MemberPointDetailParser;
import com.almenex.hwallet.walletActivity.RechargeActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.EmptyView;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.CardCreditAdapter;
import com.gallalia.UI.fragment.My.MemberPointAdapter;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.OnLoadMoreListener;
import com.gallalia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分、储值明细
 */
public class WalletDetailFragment extends BaseFragment implements View.OnClickListener, CardCreditAdapter.InvoiceListener, OnLoadMoreListener {
    /**
     * type is set on the new instance, not in the arguments bundle. Any value other than 1 or 2
     * leaves initViews configuring no mode and sending no request.
     */
    public static WalletDetailFragment newInstance(int type) {
        WalletDetailFragment walletDetailFragment = new WalletDetailFragment();
        walletDetailFragment.type = type;
        return walletDetailFragment;
    }

    /*1 代表积分 type=1；2代表 储值卡，type=2*/
    private int type = -1;

    private FrameLayout contentLayout;
    private LoadingView loadingView;
    private EmptyView emptyView;
    /**
     * Shows both credit and point records, and its load-more drives paging for either type.
     */
    private XListView creditListView;
    /**
     * This class only ever hides it; point records are not placed in it.
     */
    private ListView pointListView;

    /**
     * Replaced by each credit reply, including the rules reply for id 5.
     */
    private CreditDetailInfoParser creditParser;
    private MemberPointDetailParser pointParser;
    /**
     * Starts empty and is replaced by the first credit page's list, which case 2 then appends to.
     */
    private List<CreditDetailInfo> credits = new ArrayList();
    /**
     * Stays null until refreshPointList receives a non-empty first point page.
     */
    private List<MemberPointDetail> points;

    private CardCreditAdapter creditAdapter;
    private MemberPointAdapter pointAdapter;

    private LinearLayout paymentCodeLayout;
    private TextView descText, descSubText, typeText;
    private ImageView typeIcon;

    private View paymentLine;

    /**
     * pageIndex goes to the server as "pageIndex"; pageSize is never sent and only judges whether
     * a page was full. A page 0 of 10 rows moves pageIndex to 1 and keeps load-more on. A page 1
     * of 4 rows moves it to 2 and turns load-more off.
     */
    private int pageIndex = 0, pageSize = 10;
    private HomeItemBar itemBar;
    private ActionBar actionBar;
    /**
     * Rules link from the latest id 5 reply.
     */
    private String rulesUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (type == 2) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.wallet_detail_fragment, container, false);

        initViews();
        return view;
    }

    private void initViews() {
        GuestDetailInfo guestDetailInfo = GuestDetailInfo.GetInstance();
        contentLayout = (FrameLayout) view.findViewById(R.id.content);
        creditListView = (XListView) view.findViewById(R.id.listCardCredit);
        pointListView = (ListView) view.findViewById(R.id.listPoint);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        loadingView = (LoadingView) view.findViewById(R.id.loadView);
        descText = (TextView) view.findViewById(R.id.wellet_detail_desc);
        descSubText = (TextView) view.findViewById(R.id.wellet_detail_desc_tv);
        typeIcon = (ImageView) view.findViewById(R.id.wallet_detail_type_iv);
        typeText = (TextView) view.findViewById(R.id.wallet_detail_type_tv1);
        itemBar = (HomeItemBar) view.findViewById(R.id.wallet_detail_hib);
        actionBar = (ActionBar) view.findViewById(R.id.wallet_actionBar);
        paymentLine = view.findViewById(R.id.wallet_paymentLine);

        paymentCodeLayout = (LinearLayout) view.findViewById(R.id.wallet_payment_code_ll);
        // The click reaches onClick, which tells this layout apart from the item bar button by
        // view id.
        paymentCodeLayout.setOnClickListener(this);

        itemBar.setBtnListener(this, "11");
        creditListView.setPullLoadEnable(this);

        // Points mode sets the point labels, shows the type text and icon, and starts point page 0
        // with load id 3.
        if (type == 1) {
            descSubText.setText("积分");
            actionBar.setTitle("我的积分");
            itemBar.setTextViewRightName("查看会员积分权益");
            itemBar.setTextViewTitleName("积分记录");
            typeText.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            // Zeroes the left margin on the scan-code row's existing layout params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.findViewById(R.id.wallet_scan_code_ll).getLayoutParams();
            params.leftMargin = 0;

            // Both modes hide the payment-code layout. Points mode keeps the separator line
            // visible; card mode hides it.
            view.findViewById(R.id.wallet_paymentLine).setVisibility(View.VISIBLE);
            paymentCodeLayout.setVisibility(View.GONE);

            // If the guest singleton is null, the balance stays as inflated. refreshPointList
            // later fills it from currentPoint only if it is blank or "0".
            if (guestDetailInfo != null)
                descText.setText("" + guestDetailInfo.exPoint);

            // pageIndex is reset before every first-page request so the server receives page 0.
            pageIndex = 0;
            loadPointDetail(3);
        } else if (type == 2) {//储值卡
            // The card balance is the str_rmb text followed by exCardCreditValue to two decimals,
            // so 12.5 shows as 12.50 after the prefix.
            if (guestDetailInfo != null)
                descText.setText(String.format("%s%.2f", getResources().getString(R.string.str_rmb), guestDetailInfo.exCardCreditValue));

            pageIndex = 0;
            // Load id 1 builds a fresh credit adapter; later pages use id 2.
            loadCreditDetail(1);

            paymentCodeLayout.setVisibility(View.GONE);
            paymentLine.setVisibility(View.GONE);
        }
    }


    /**
     * 充值成功后回调返回，刷新记录列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by openRecharge and also by openInvoiceCheck through
        // onInvoiceClick, so an OK result from either reloads credit page 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            pageIndex = 0;
            loadCreditDetail(1);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载储值明细
     */
    private void loadCreditDetail(int loadType) {
        try {

            // The body holds only {"pageIndex": n}. The parser class given here is what
            // response.getData() is cast to for ids 1, 2 and 5.
            ApiClient.sendRequest(activity, new RequestInfo(loadType,
                    "/local/guest/GetStorageDetail/", new JSONObject()
                    .put("pageIndex", pageIndex),
                    new BaseResponse(), this, true), CreditDetailInfoParser.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPointDetail(int loadType) {
        try {
            // The point parser class matches the cast to MemberPointDetailParser for ids 3 and 4.
            ApiClient.sendRequest(activity, new com.gallalia.biz.RequestInfo(loadType,
                            "/local/guest/GetPointDetail/", new JSONObject()
                            .put("pageIndex", this.pageIndex),
                    new BaseResponse(), this, true), MemberPointDetailParser.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取储值规则链接
     */
    private void reloadCreditDetail(int loadType) {
        try {
            // Called only with id 5. It hits the same endpoint with the current pageIndex, but
            // onResponseSuccess reads just StoredValueRulesUrl from the reply, so neither
            // pageIndex nor the list changes.
            ApiClient.sendRequest(activity, new RequestInfo(loadType,
                    "/local/guest/GetStorageDetail/", new JSONObject()
                    .put("pageIndex", pageIndex),
                    new BaseResponse(), this, true), CreditDetailInfoParser.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int loadId) {
        // Only first-page loads (ids 1 and 3) show the loading view and reset visibility toward
        // the list. Paging and the rules request change nothing here.
        switch (loadId) {
            case 1:
            case 3:
                loadingView.startLoading();
                creditListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                pointListView.setVisibility(View.GONE);
                break;
        }
        return super.onBeforeRequest(loadId);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int loadId) {
        if (response.isSuccess()) {
            // The loading view is stopped on both success and failure, because onFinishRequest
            // never stops it.
            loadingView.finished();
            if (loadId == 1 || loadId == 2) {
                creditParser = (CreditDetailInfoParser) response.getData();

                // Any successful credit page reply advances pageIndex, even an empty one. A
                // missing list or one shorter than 10 rows turns load-more off.
                pageIndex = pageIndex + 1;
                if (creditParser == null || creditParser.depositTrans == null
                        || creditParser.depositTrans.size() < pageSize)
                    creditListView.disablePullLoad();
            }

            // Point pages follow the same rule on the same creditListView, because points are
            // displayed there too.
            if(loadId == 4 || loadId == 3){
                pointParser = (MemberPointDetailParser)response.getData();
                pageIndex = pageIndex + 1;
                if (pointParser == null || pointParser.pointTrans == null
                        || pointParser.pointTrans.size() < pageSize)
                    creditListView.disablePullLoad();
            }



            switch (loadId) {
                case 1://加载明细数据
                    // An empty first page swaps the list for the empty view and its title. Each
                    // non-empty first page builds a new adapter.
                    if (creditParser != null && creditParser.depositTrans != null && creditParser.depositTrans.size() > 0) {
                        this.credits = creditParser.depositTrans;
                        creditListView.setVisibility(View.VISIBLE);
                        creditAdapter = new CardCreditAdapter(this.credits, activity, this);
                        creditListView.setAdapter(creditAdapter);
                    } else {
                        creditListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setTitle("暂无储值记录 支持1年内明细查询");
                    }
                    break;
                case 2://分页处理
                    if (creditParser != null && creditParser.depositTrans != null && creditParser.depositTrans.size() > 0) {
                        // Appending to credits, the list handed to the adapter on page 1, and
                        // notifying the adapter shows the new rows below the old ones.
                        this.credits.addAll(creditParser.depositTrans);
                        if (creditAdapter != null)
                            creditAdapter.notifyDataSetChanged();
                    }

                    break;
                case 3://请求积分
                    // This reads the same data as the block above; refreshPointList decides
                    // between the list and the empty view.
                    this.pointParser = (MemberPointDetailParser) response.getData();
                    refreshPointList();
                    break;

                case 4://点击加载更多
                    pointParser = (MemberPointDetailParser) response.getData();
                    if (pointParser != null && pointParser.pointTrans != null && pointParser.pointTrans.size() > 0) {
                        // points comes from a non-empty first page. An empty first page has 0
                        // rows, which is below pageSize, so load-more was already turned off.
                        points.addAll(pointParser.pointTrans);
                        if (pointAdapter != null)
                            pointAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    // Id 5 only opens the rules page; a null parser opens nothing.
                    creditParser = (CreditDetailInfoParser) response.getData();
                    if (creditParser == null)
                        break;
                    rulesUrl = creditParser.StoredValueRulesUrl;
                    Intent intent = new Intent(activity,MemberCenterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
                    bundle.putString("title","会员充值业务章程");
                    bundle.putString("URL", rulesUrl);
                    bundle.putString("prePageNumStr",pageNumStr);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;

            }
        } else {
            // A failed reply only shows its message. pageIndex is not advanced, so the next
            // load-more asks for the same page.
            loadingView.finished();

            DisplayUtils.showMessage(activity, response.getMessage());

        }
        return super.onResponseSuccess(response, loadId);
    }

    @Override
    public boolean onFinishRequest(int loadId) {
        switch (loadId) {
            case 1:
                // Id 1 closes the base class dialog if it is showing, ignores any error from
                // dismiss and drops the reference. Ids 3 and 5 have no finishing step.
                if (dialog != null && dialog.isShowing())

                {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {

                    }
                }
                break;
            case 2:
                // Ids 2 and 4 end the list's load-more state for credit and point paging.
                creditListView.stopLoadMore();
                break;
            case 4:
                creditListView.stopLoadMore();
                break;
        }
        return super.onFinishRequest(loadId);
    }

    /**
     * 刷新积分列表
     */
    private void refreshPointList() {
        if (pointParser != null && pointParser.pointTrans != null && pointParser.pointTrans.size() > 0) {

            emptyView.setVisibility(View.GONE);
            creditListView.setVisibility(View.VISIBLE);
            points = pointParser.pointTrans;
            // The header keeps the balance set in initViews unless that text is blank or "0". In
            // that case it takes currentPoint cast to int, so 1234.9 shows as 1234.
            if (CommonUtils.isBlank(descText.getText()) || "0".equals(descText.getText()))
                descText.setText("" + (int) pointParser.currentPoint);

            // Each first-page load sets a new adapter holding the current list.
            pointAdapter = new MemberPointAdapter(points, activity);
            creditListView.setAdapter(pointAdapter);
        } else {
            // With no point rows, the list is hidden and the empty view shows its title.
            emptyView.setTitle("暂无积分记录 支持1年内明细查询");
            emptyView.setVisibility(View.VISIBLE);
            creditListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more follows the mode: id 4 for points, id 2 for credits.
        if (type == 1) {
            loadPointDetail(4);
        } else if (type == 2) {
            loadCreditDetail(2);
        }

    }

    @Override
    public void onClick(View v) {
        // The item bar button is matched against the clicked view by id.
        if (itemBar.findViewById(R.id.home_title_bar_btn).getId() == v.getId()) {
            Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
            if (type == 1) {//积分详情url
                // Points mode opens PointDetailUrl from the latest point reply. Before any reply,
                // or with a blank link, nothing happens.
                if (pointParser != null && !CommonUtils.isBlank(pointParser.PointDetailUrl)) {
                    bundle.putString("URL", pointParser.PointDetailUrl);
                    bundle.putString("title", "示例会员秘籍");
                    bundle.putString("prePageNumStr",pageNumStr);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                // Any other type asks the server again with id 5, and the rules page opens when
                // that reply arrives.
                reloadCreditDetail(5);
            }

        } else if (v.getId() == R.id.wallet_payment_code_ll) {
            if (type == 1) {
                // Opens the points park link with the header and title shown, by passing "1".
                if (pointParser != null && !StringUtils.isEmptyText(pointParser.pointParkUrl)) {
                    openWebView(pointParser.pointParkUrl, "积分乐园", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, "1");
                }
            } else if (type == 2) {
                openRecharge();
            }

        }
    }


    private void openWebView(String url, String title, int fragment, String showActionBar) {
        boolean showBackActionBarFlag = false;

        // Only the exact string "1" shows the header and title; any other value, null included,
        // hides both.
        if ("1".equals(showActionBar)) {
            showBackActionBarFlag = true;
        }

        Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", fragment);
        bundle.putString("URL", url);
        bundle.putString("title", title);
        bundle.putString("prePageNumStr",pageNumStr);
        bundle.putBoolean(MemberCenterWebViewActivity.EXTRA_SHOW_HEADER, showBackActionBarFlag);
        bundle.putBoolean(MemberCenterWebViewActivity.EXTRA_SHOW_TITLE, showBackActionBarFlag);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void openRecharge() {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("prePageNumStr",pageNumStr);
        // Request code 1 lets onActivityResult reload credit page 0 after an OK result.
        startActivityForResult(intent, 1);
    }

    /**
     * 开发票
     */
    @Override
    public void onInvoiceClick(CreditDetailInfo creditInfo) {
        // Key 1 becomes the request code, so an OK result reloads credit page 0, as after a
        // recharge.
        openInvoiceCheck(1, creditInfo);
    }

    private void openInvoiceCheck(int key, CreditDetailInfo creditInfo) {
        AppEntity appEntity = AppEntity.GetInstance(getActivity());
        String data = "";
        // TaxPayerText falls back to an empty string when AppEntity is null or its
        // InvoiceInfoDetailText is empty.
        if (appEntity != null && !StringUtils.isEmptyText(appEntity.InvoiceInfoDetailText)) {
            data = appEntity.InvoiceInfoDetailText;
        }
        Intent intent = new Intent(activity, InvoiceCheckActivity.class);
        intent.putExtra("TaxPayerText", data);
        intent.putExtra("needPostAddressInThisPage", true);
        intent.putExtra("isNeedAddress", true);
        // No order id is sent; the tapped record itself goes along as CreditDetailInfo.
        intent.putExtra("orderId", "");
        intent.putExtra("CreditDetailInfo", creditInfo);
        startActivityForResult(intent, key);
    }
}
