package com.almenex.customerneed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.almenex.customerneed.model.ToolsHistoryInfo;
import com.almenex.customerneed.model.ToolsServiceInfo;
import com.almenex.customerneed.request.CommitNeedsRequester;
import com.almenex.customerneed.request.ToolsServiceRequest;
import com.almenex.customerneed.ui.fragment.CallToolsServiceFragment;
import com.gallalia.R;
import com.gallalia.testing.AppTest;
import com.vellavan.model.YKFCustomerNeed;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CallServiceTest extends AppTest {

    private final List<ToolsServiceInfo> services = new ArrayList<>();
    private final List<List<YKFCustomerNeed>> committed = new ArrayList<>();
    private final List<ToolsHistoryInfo> history = new ArrayList<>();

    @Test
    public void borrowedItemsAreCommittedAndShowInTheHistory() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommitNeedsRequester requester = new CommitNeedsRequester(host);
        requester.setListener(new CommitNeedsRequester.CommitListener() {
            public void onServiceLoaded(ToolsServiceInfo info) {
                services.add(info);
            }

            public void onBatchCommitted(List<YKFCustomerNeed> batch) {
                committed.add(batch);
            }
        });
        requester.requestServiceList("1000101", "2", "1208", "R20002");
        settle();

        CallToolsServiceFragment dialog = CallToolsServiceFragment.newInstance(services.get(0).list, "1000101",
                "1208", "R20002", "RC30002", null, "2", null, requester::commitBatch);
        dialog.show(host.getSupportFragmentManager(), "tools");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本次借用", ((TextView) dialog.getView().findViewById(R.id.fragment_centercallservice_title)).getText().toString());
        dialog.getView().findViewById(R.id.fragment_centercallservice_ok).performClick();
        settle();
        assertEquals(2, committed.get(0).size());

        ToolsServiceRequest historyRequest = new ToolsServiceRequest(host);
        historyRequest.setListener(new ToolsServiceRequest.ToolsResultListener() {
            public void onHistoryLoaded(ToolsHistoryInfo info) {
                history.add(info);
            }

            public void onServiceLoaded(ToolsServiceInfo info) {
            }
        });
        historyRequest.requestServiceHistory("1000101", "2", "1208", "R20002");
        settle();
        assertEquals(1, history.get(0).list.size());
        assertEquals("[充电器, 吹风机]", history.get(0).list.get(0).items.toString());
    }
}
