/*
 * Covers room self-selection in two stages. First, SelfSelectPresenter, hosted by a plain
 * activity, loads the recommended rooms for a reservation and passes them to its listener. Those
 * rooms are then handed to SelfSelectRoomActivity through the static setRecommendChambers before
 * the activity is built. Choosing the second row and confirming must show the assignment toast,
 * finish the screen and store room 0618 on the backend order.
 */
package com.gallalia.hotel.selfselectroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SelfSelectRoomActivityTest extends AppTest {

    @Test
    public void choosesRecommendedRoomAndGetsItAssigned() {
        signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<RecommendChamber> loaded = new ArrayList<>();
        // The presenter is given the host activity and the reservation number, with null as its
        // third argument.
        SelfSelectPresenter presenter = new SelfSelectPresenter(host, "R20001", null);
        presenter.setRecommendListener(new SelfSelectPresenter.OnRecommendListener() {
            @Override
            public void onRecommendRefresh() {
            }

            @Override
            public void onRecommendLoaded(List<RecommendChamber> chambers) {
                // Collects the rooms so they can be passed on to the activity further down.
                loaded.addAll(chambers);
            }
        });
        presenter.requestRecommendChambers();
        settle();
        assertEquals(3, loaded.size());

        OrderInfo order = new OrderInfo();
        order.resno = "R20001";
        order.hotelID = "1000101";
        // This static hand-off must happen before buildActivity, because the activity is started
        // without an intent that carries the rooms.
        SelfSelectRoomActivity.setRecommendChambers(order, loaded);
        SelfSelectRoomActivity activity = Robolectric.buildActivity(SelfSelectRoomActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.act_self_select_room_list);
        assertEquals(3, list.getAdapter().getCount());
        // The click goes to the info layout inside the row at index 1, not to the row itself.
        list.getChildAt(1).findViewById(R.id.self_select_room_item_info_layout_id).performClick();
        activity.findViewById(R.id.act_self_select_room_confirm).performClick();
        settle();
        assertEquals("已为您分配0618房间", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext)).getText().toString());
        assertTrue(activity.isFinishing());
        // The backend order R20001 now has RoomNo 0618, the same room named in the toast.
        assertEquals("0618", Backend.store().find("orders", "resno", "R20001").get("RoomNo").getAsString());
    }
}
