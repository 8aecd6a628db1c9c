/*
 * Lists the member's mailing addresses and returns the tapped one. onRefresh shows the loading
 * view and asks MailAddressLoader for the list. Its callback onGetMailAddress either shows the
 * failure view, whose retry runs onRefresh again, or fills the ListView. Tapping a row stores that
 * address in SelectionHolder and finishes with RESULT_OK, while back and cancel finish without
 * setting a result.
 */
package com.almenex.hwallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almenex.hwallet.view.MailAddressLoader;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.SelectionHolder;
import com.gallalia.entity.MailAddress;
import com.gallalia.widget.LoadingRetryListener;
import com.gallalia.widget.LoadingView;

import java.util.List;

/**
 * 选择邮寄地址：the member's mailing addresses; the chosen one goes to SelectionHolder.
 */
public class ChooseAddressActivity extends AbstractBaseActivity implements MailAddressLoader.MailAddressCallback {
    private LoadingView loadingView;
    private ListView listView;
    private MailAddressLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        findViewById(R.id.choose_address_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.choose_address_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = (LoadingView) findViewById(R.id.choose_address_loading);
        loadingView.setOnHandlerListener(new LoadingRetryListener() {
            @Override
            public void onRetry() {
                // The loading view's retry reloads the list via onRefresh.
                onRefresh();
            }
        });
        listView = (ListView) findViewById(R.id.choose_address_lv);
        loader = new MailAddressLoader(this, this, null);
        onRefresh();
    }

    /**
     * Called from onCreate and from the loading view's retry; each call starts a fresh load.
     */
    void onRefresh() {
        loadingView.startLoading();
        loader.loadMailAddresses();
    }

    @Override
    public void onGetMailAddress(List<MailAddress> addressList) {
        // A null list is treated as a failed load; an empty list still hides the loading view and
        // shows a list with no rows.
        if (addressList == null) {
            loadingView.showFaildView();
            return;
        }
        loadingView.finished();
        // ArrayAdapter shows each MailAddress through its toString.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, addressList));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The captured addressList is the one the adapter shows, so the tapped position
            // indexes it directly.
            SelectionHolder.setMailAddress(addressList.get(position));
            setResult(RESULT_OK);
            finish();
        });
    }
}
