/*
 * Shows the wallet balance and a paged list of wallet entries from the
 * GetHTWalletDetailListWithTotal endpoint. initViews runs when the view is built and sends the
 * first page, and XListView's load-more callback sends each following page. The request callbacks
 * onBeforeRequest, onResponseSuccess and onFinishRequest branch on the load id given as the first
 * RequestInfo argument: 1 is the first page and 2 is a further page. pageIndex and items are
 * shared between these calls, so each successful page moves pageIndex on and later pages are
 * appended to the list the adapter was built with.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.BonusListAdapter;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.WalletResponse;
import com.gallalia.entity.WalletEntity;
import com.gallalia.entity.WalletItemEntity;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.OnLoadMoreListener;
import com.gallalia.widget.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金额变化记录
 */
public class BonusListFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {
    private FrameLayout contentLayout;
    private View emptyView;
    private LoadingView loadingView;
    private XListView listView;
    private TextView balanceText;

    private WalletResponse response;
    private List<WalletItemEntity> items;
    private BonusListAdapter adapter;

    /**
     * Sent as "index". It advances once per successful page reply and is never reset in this
     * class, so after page 1 loads it holds 2.
     */
    private int pageIndex = 1;//列表页码
    /**
     * A reply with fewer rows than this turns pull loading off.
     */
    private int pageSize = 50;//列表页面尺寸 默认值：50
    String sourceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.bonus_list_fragment, container, false);

        initViews();

        return view;

    }

    private void initViews() {

        contentLayout = (FrameLayout) view.findViewById(R.id.content_bonus_list);
        listView = (XListView) view.findViewById(R.id.listBonus);
        emptyView = view.findViewById(R.id.emptyViewBonus);
        loadingView = (LoadingView) view.findViewById(R.id.loadViewBonus);
        balanceText = (TextView) view.findViewById(R.id.wellet_detail_desc);

        listView.setPullLoadEnable(this);

        // Load id 1 marks the first page, which shows the loading view and builds the adapter.
        loadBonusList(1);
    }

    private void loadBonusList(int loadType) {
        try {

            // The body carries the current page and size, for example {"index":1,"size":50} on the
            // first call. The new WalletResponse matches the cast to WalletResponse in
            // onResponseSuccess.
            ApiClient.sendRequest(activity, new RequestInfo(loadType,
                    "/local/pay/GetHTWalletDetailListWithTotal/", new JSONObject()
                    .put("index", pageIndex).put("size", pageSize),
                    new WalletResponse(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Load id 2 appends the next page instead of replacing the list.
        loadBonusList(2);
    }

    @Override
    public boolean onBeforeRequest(int loadId) {
        // Only the first page shows the loading view and hides the empty view; paging leaves the
        // screen as it is.
        switch (loadId) {
            case 1:
                loadingView.startLoading();
                emptyView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        return super.onBeforeRequest(loadId);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int loadId) {
        loadingView.finished();
        if (response.isSuccess()) {
            if (loadId == 1
                    || loadId == 2) {
                this.response = (WalletResponse) response;

                // With pageSize 50, a first page of 50 rows moves pageIndex to 2 and keeps pull
                // loading on. A second page of 12 rows moves it to 3 and turns pull loading off. A
                // missing wallet or list also turns it off, and so does an empty first page, since
                // 0 is below 50.
                pageIndex = pageIndex + 1;
                if (this.response == null || this.response.getWallet() == null
                        || this.response.getWallet().list ==null || this.response.getWallet().list.size() < pageSize) {
                    listView.disablePullLoad();
                }
            }
            switch (loadId) {
                case 1://默认请求
                    WalletEntity walletEntity = this.response.getWallet();
                    if (walletEntity != null) {
                        if (walletEntity.HTWallet != null){
                            // The balance is the str_rmb string followed by WalletBalance as it
                            // stands, with no number formatting.
                            balanceText.setText(getResources().getString(R.string.str_rmb)+walletEntity.HTWallet.WalletBalance);
                        }
                        // items keeps the first page's list so that case 2 can append to the same
                        // list that was handed to the adapter.
                        items = walletEntity.list;
                        if (items != null && items.size() > 0) {
                            listView.setVisibility(View.VISIBLE);

                            adapter = new BonusListAdapter(items, activity);
                            listView.setAdapter(adapter);
                        } else {
                            // An empty first page only hides the list; emptyView stays as
                            // onBeforeRequest left it.
                            listView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2://分页处理
                    walletEntity = this.response.getWallet();
                    if (walletEntity != null && walletEntity.list != null && walletEntity.list.size() > 0) {

                        // Appending to items and notifying the adapter shows the new rows below
                        // the old ones without rebuilding the adapter.
                        items.addAll(walletEntity.list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }else{
            // A reply that fails isSuccess only shows its message, and pageIndex is not advanced,
            // so the next load-more asks for the same page.
            DisplayUtils.showMessage(activity, response.getMessage());
        }
        return super.onResponseSuccess(response, loadId);

    }

    @Override
    public boolean onFinishRequest(int loadId) {
        switch (loadId) {
            case 1:
                loadingView.finished();
                break;
            case 2:
                // Ends the list's load-more state after a paging request.
                listView.stopLoadMore();
                break;
        }
        return super.onFinishRequest(loadId);

    }


    @Override
    public void onClick(View v) {
    }
}
