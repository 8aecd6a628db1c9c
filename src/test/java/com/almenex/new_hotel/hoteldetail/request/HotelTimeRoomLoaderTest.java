/*
 * Places a CVAlmenexElectionRoomView in a bare activity and drives it. setQueryInformation() gives
 * the view a hotel, date and order R20001 and starts its load. The tests then check the hour rooms
 * it lists, the saving of a chosen room and the link to the web room picker. Before any query has
 * run, the more-rooms tap must start nothing.
 */
package com.almenex.new_hotel.hoteldetail.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.hotel.order.bookingsuccess.view.CVAlmenexElectionRoomView;
import com.almenex.hotel.order.bookingsuccess.view.CVCreaterOrderSuccessSelectRoomItem;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotelTimeRoomLoaderTest extends AppTest {

    @Test
    public void recommendedHourRoomsShowAndTheChosenOneIsLocked() {
        signIn("13800000001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CVAlmenexElectionRoomView view = new CVAlmenexElectionRoomView(activity, null);
        activity.setContentView(view);
        view.setQueryInformation("1000101", "SK", "2027-01-10", "", 1, "R20001", "", true);
        settle();
        LinearLayout rooms = view.findViewById(R.id.hotel_almenex_election_room_ll);
        // Two rows are expected under the room list layout for this query, one per recommended
        // room.
        assertEquals(2, rooms.getChildCount());

        ((CVCreaterOrderSuccessSelectRoomItem) rooms.getChildAt(0)).getSelectCheckBox().setChecked(true);
        // The first row's box was checked before submit, which makes that row the chosen room.
        // After settle(), the finish panel must be visible and order R20001 in the store must hold
        // room 0512.
        view.findViewById(R.id.hotel_submit_check_room_tv).performClick();
        settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hotel_check_room_finish_ll).getVisibility());
        assertEquals("0512", Backend.store().find("orders", "resno", "R20001").get("SelectedRoomNo").getAsString());
    }

    @Test
    public void moreRoomsOpensTheH5RoomPickerOfTheOrder() {
        signIn("13800000001");
        Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        CVAlmenexElectionRoomView view = new CVAlmenexElectionRoomView(activity, null);
        activity.setContentView(view);
        view.setQueryInformation("1000101", "SK", "2027-01-10", "", 1, "R20001", "", true);
        settle();
        view.findViewById(R.id.hotel_more_room_tv).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only two parts of the URL are checked: the order number and frompg=1 must appear in the
        // check-in path. The rest of the URL may change.
        assertTrue(next.getStringExtra("URL").contains("/h5/checkin?resno=R20001&frompg=1"));
    }

    @Test
    public void moreRoomsTappedBeforeTheRoomsArriveOpensNothing() {
        // There is no signIn() and no setQueryInformation(), so the tap comes before any order or
        // rooms are known.
        Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        CVAlmenexElectionRoomView view = new CVAlmenexElectionRoomView(activity, null);
        activity.setContentView(view);
        view.findViewById(R.id.hotel_more_room_tv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
