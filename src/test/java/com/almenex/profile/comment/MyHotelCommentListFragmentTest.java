/*
 * Hosts MyHotelCommentListFragment in a plain FragmentActivity for a signed-in guest. It drives
 * the pending and reviewed tabs, the scoring form and the paging of reviewed stays. The tests
 * change the backend store between tab taps so that the next tap reloads the list. They check both
 * the rows and what the fragment writes back to the store. The last test loads the guest's
 * frequent guests through PassengerListLoader's callback.
 */
package com.almenex.profile.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.profile.passenger.PassengerListLoader;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.PermanentPerson;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reviews waiting for the guest (stays checked in and not reviewed) are scored and posted; frequent guests for booking. */
public class MyHotelCommentListFragmentTest extends AppTest {

    /** The review list of guest 13800000001, signed in. */
    private static FragmentActivity openSignedIn() {
        signIn("13800000001");
        // commitNow() below attaches the fragment synchronously, so its views exist before
        // settle() runs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyHotelCommentListFragment.newInstance()).commitNow();
        settle();
        return activity;
    }

    @Test
    public void pendingStayIsScoredAndReviewed() {
        FragmentActivity activity = openSignedIn();
        ListView list = activity.findViewById(R.id.myHotelCommentList);
        // isShown() together with a positive height requires the list to be visible and laid out,
        // while txtOther, the other state, stays hidden.
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertFalse(activity.findViewById(R.id.txtOther).isShown());
        // The wrapped adapter is counted so that the list's header and footer views are left out.
        // Exactly one stay is pending.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // getView() with a null convertView builds a fresh row from the adapter, whether or not
        // the list has laid that row out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12月16日入住 高级双床房", ((TextView) row.findViewById(R.id.my_uncomment_hotel_order_list_item_room_info_tv_id)).getText().toString());

        row.findViewById(R.id.my_uncomment_hotel_order_list_item_comment_view_id).performClick();
        settle();
        // The review control swaps the content fragment for the evaluation form.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PostEvaluationFragmentV3);
        assertTrue(activity.findViewById(R.id.post_evaluation_view_id).isShown());

        View submit = activity.findViewById(R.id.evaluate_fm_btn_confirm_id);
        // Submitting with no score must only show the toast asking for one.
        submit.performClick();
        assertEquals("请为酒店打分", toastText());
        ((ViewGroup) activity.findViewById(R.id.evaluate_fm_simp_nps_selectnum_id)).getChildAt(9).performClick();
        // Tapping child 9 of the score row sets the score. The store later reports that score as
        // average "9" on order R20002.
        submit.performClick();
        settle();
        assertEquals("点评成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.myToastMsgTV)).getText().toString());
        assertEquals("9", Backend.store().find("orders", "resno", "R20002").getAsJsonObject("comment").get("average").getAsString());

        // Switching to the reviewed tab must show the list again, with the new review's hotel in
        // row 0.
        activity.findViewById(R.id.my_hotel_comment_commented_layout_id).performClick();
        settle();
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertFalse(activity.findViewById(R.id.txtOther).isShown());
        assertEquals("悦途酒店(上海人民广场店)", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvHotelName)).getText().toString());
    }

    @Test
    public void reviewsWrittenAfterAnEmptyVisitLoadToTheLastPage() {
        FragmentActivity activity = openSignedIn();
        View reviewed = activity.findViewById(R.id.my_hotel_comment_commented_layout_id);
        // The first visit to the reviewed tab finds nothing, so txtOther shows. Going back to
        // pending and then to reviewed again forces a second load after the store has changed.
        reviewed.performClick();
        settle();
        assertTrue(activity.findViewById(R.id.txtOther).isShown());
        activity.findViewById(R.id.my_hotel_comment_uncomment_layout_id).performClick();
        settle();

        // meanwhile the guest has reviewed eleven stays: ten on the first page, one on the second
        JsonObject stay = Backend.store().find("orders", "resno", "R20002");
        for (int i = 0; i < 11; i++) {
            // Each order is a deep copy, so setting its resno and comment leaves R20002 and the
            // other copies untouched. The resnos run from R21000 to R21009, then R210010.
            JsonObject order = stay.deepCopy();
            order.addProperty("resno", "R2100" + i);
            JsonObject comment = new JsonObject();
            comment.addProperty("tid", "C" + i);
            comment.addProperty("hotelID", "1000101");
            comment.addProperty("hotelName", "悦途酒店(上海人民广场店)");
            comment.addProperty("postsContent", "第" + (i + 1) + "条");
            order.add("comment", comment);
            Backend.store().table("orders").add(order);
        }
        reviewed.performClick();
        settle();
        ListView list = activity.findViewById(R.id.myHotelCommentList);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Only the first ten of the eleven reviews arrive before the next page is requested.
        assertEquals(10, rows.getWrappedAdapter().getCount());
        // getCount() of the wrapping adapter includes footers, so the last position is the list's
        // last view. Clicking it must load the second page, after which the wrapped adapter holds
        // all 11.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        settle();
        assertEquals(11, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void frequentGuestsLoadForTheBookingForm() {
        signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        new PassengerListLoader(activity, people -> {
            for (PermanentPerson p : people) names.add(p.Name);
        }, null).loadPassengers();
        // loadPassengers() only starts the load. names is filled in the callback, so it is read
        // after settle(), when two frequent guests are expected.
        settle();
        assertEquals(2, names.size());
    }
}
