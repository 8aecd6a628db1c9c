/*
 * Tests the borrow flow of the call service against the test backend: it loads the hotel's
 * borrowable items, shows the dialog, confirms, then reads the history. The test class is the
 * listener for both requesters, so each callback's payload lands in a list field that the
 * assertions index. It covers a normal commit, a confirm after the activity is recreated, and a
 * commit refused because an item was withdrawn after the list loaded.
 */
package com.almenex.customerneed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.almenex.customerneed.model.ToolsHistoryInfo;
import com.almenex.customerneed.model.ToolsHistoryItem;
import com.almenex.customerneed.model.ToolsServiceInfo;
import com.almenex.customerneed.request.CommitNeedsRequester;
import com.almenex.customerneed.request.ToolsServiceRequest;
import com.almenex.customerneed.ui.fragment.CallToolsServiceFragment;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.vellavan.model.YKFCustomerNeed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class CallServiceTest extends AppTest
        implements CommitNeedsRequester.CommitListener, ToolsServiceRequest.ToolsResultListener {

    /**
     * Each callback adds its payload, so index 0 is the first response. A null entry in committed
     * stands for a failed commit.
     */
    private final List<ToolsServiceInfo> services = new ArrayList<>();
    private final List<List<YKFCustomerNeed>> committed = new ArrayList<>();
    private final List<ToolsHistoryInfo> history = new ArrayList<>();
    private FragmentActivity host;
    private CommitNeedsRequester requester;

    public void onServiceLoaded(ToolsServiceInfo info) {
        services.add(info);
    }

    public void onBatchCommitted(List<YKFCustomerNeed> batch) {
        committed.add(batch);
    }

    public void onHistoryLoaded(ToolsHistoryInfo info) {
        history.add(info);
    }

    private void loadBorrowList() {
        signIn("13800000001");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        requester = new CommitNeedsRequester(host);
        requester.setListener(this);
        // The same hotel, room and reservation order ids are passed again to the dialog and the
        // history request, so all three refer to one stay.
        requester.requestServiceList("1000101", "2", "1208", "R20002");
        settle();
    }

    /**
     * The dialog commits through requester::commitBatch, so its confirm ends in this class's
     * onBatchCommitted via the requester that loaded the list.
     */
    private CallToolsServiceFragment showBorrowDialog() {
        CallToolsServiceFragment dialog = CallToolsServiceFragment.newInstance(services.get(0).list, "1000101",
                "1208", "R20002", "RC30002", null, "2", null, requester::commitBatch);
        dialog.show(host.getSupportFragmentManager(), "tools");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private List<ToolsHistoryItem> borrowHistory() {
        ToolsServiceRequest historyRequest = new ToolsServiceRequest(host);
        historyRequest.setListener(this);
        historyRequest.requestServiceHistory("1000101", "2", "1208", "R20002");
        settle();
        return history.get(0).list;
    }

    @Test
    public void borrowedItemsAreCommittedAndShowInTheHistory() {
        loadBorrowList();
        CallToolsServiceFragment dialog = showBorrowDialog();
        assertEquals("本次借用", ((TextView) dialog.getView().findViewById(R.id.fragment_centercallservice_title)).getText().toString());
        dialog.getView().findViewById(R.id.fragment_centercallservice_ok).performClick();
        settle();
        // The confirmed batch carries two needs, and the history then shows them as one record
        // listing both items.
        assertEquals(2, committed.get(0).size());

        assertEquals(1, borrowHistory().size());
        assertEquals("[充电器, 吹风机]", history.get(0).list.get(0).items.toString());
    }

    @Test
    public void confirmingAfterTheScreenTurnedClosesTheDialog() {
        loadBorrowList();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        showBorrowDialog();
        // After recreate the fragment manager restores the dialog under the same tag, so the
        // lookup below finds the restored copy.
        screen.recreate();
        CallToolsServiceFragment dialog = (CallToolsServiceFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tools");
        dialog.getView().findViewById(R.id.fragment_centercallservice_ok).performClick();
        settle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("tools"));
        // Confirming there removes the dialog, but no commit reaches this listener.
        assertTrue(committed.isEmpty());
    }

    @Test
    public void batchTheHotelRefusesIsReportedAsFailedAndNotKept() {
        loadBorrowList();
        Backend.store().table("ykfServices").remove(3); // the hotel withdraws 吹风机 while the list is open
        showBorrowDialog().getView().findViewById(R.id.fragment_centercallservice_ok).performClick();
        settle();
        // A refused batch comes back as null, and the history stays empty, so nothing from it is
        // kept.
        assertNull(committed.get(0));
        assertEquals(0, borrowHistory().size());
    }
}
