/*
 * Robolectric tests for the overseas fill-order screen ActOverseaFillOrder. Each test signs in a
 * test user, then drives the screen through its views. Most tests build the screen with open(),
 * which turns inline JSON into a BookingFormDto and passes it, with an OverseaNeedHotelInfo, as
 * intent extras. They then check which screen was started, what the views show, or what the orders
 * collection of Backend.store() holds. One test reaches the screen from the hotel detail activity
 * instead, to check that this navigation carries the same hotel, price and currency.
 */
package com.almenex.hotel.fillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.OverseaNeedHotelInfo;
import com.almenex.hotel.fillorder.view.CVHzFillOrderSelectRoomNum;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;
import java.time.Duration;

public class ActOverseaFillOrderTest extends AppTest {

    /**
     * Uses one night with a single price entry of 220 (market price 260) in SGD, the figure that
     * the price bar and price detail tests expect back.
     */
    private static ActOverseaFillOrder open() {
        return open(",\"dailyPriceList\":[{\"bizDate\":\"2027-01-11 00:00:00\",\"Prices\":[{\"currentPrice\":220,\"marketPrice\":260,\"CurrencyCode\":\"SGD\"}]}]");
    }

    /** The form with these fields after its dates. */
    private static ActOverseaFillOrder open(String nights) {
        // The nights argument is spliced in just before the closing brace, so it must be empty or
        // start with a comma; open("") gives a form with no dailyPriceList at all.
        BookingFormDto form = new Gson().fromJson("{\"hotelID\":\"2000201\",\"hotelName\":\"悦途酒店(新加坡乌节路店)\",\"roomType\":\"SGK\","
                + "\"roomTypeName\":\"Superior King\",\"startDate\":\"2027-01-11\",\"endDate\":\"2027-01-12\"" + nights + "}", BookingFormDto.class);
        OverseaNeedHotelInfo hotel = new OverseaNeedHotelInfo(0, "+08:00", 3, "", null, null, 1, false, "", "1", true, null, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOverseaFillOrder.class)
                .putExtra("BookingFormDto", form).putExtra("OverseaNeedHotelInfo", hotel);
        // setup() takes the activity through create, start and resume with this intent, so the
        // form extras are read as the screen starts.
        ActOverseaFillOrder activity = Robolectric.buildActivity(ActOverseaFillOrder.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Fills the four contact fields and submits, then looks up the stored order by hotel ID. Its
     * name joins last and first name with a slash, it keeps the form's SGD currency, and it totals
     * 220 for the single night.
     */
    @Test
    public void overseasOrderIsStoredInTheHotelsCurrency() {
        signIn("13800000001");
        ActOverseaFillOrder activity = open();
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonLastNameEt)).setText("ZHANG");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditFirstNameEt)).setText("SAN");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEmainEt)).setText("zhangsan@example.com");
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderSuccessActivity.class.getName(), result.getComponent().getClassName());
        JsonObject stored = Backend.store().select("orders", o -> "2000201".equals(o.get("hotelID").getAsString())).get(0);
        assertEquals("ZHANG/SAN", stored.get("name").getAsString());
        assertEquals("SGD", stored.get("CurrencyCode").getAsString());
        assertEquals(220, stored.get("totalPrice").getAsDouble(), 0.01);
    }

    /**
     * Unlike the first test, the phone field is left empty. Before any settle(), a timeout is
     * reported straight to the presenter, which is read from its private field by reflection.
     * After a second submit exactly one order for the hotel may exist, so a duplicate send fails
     * the size check.
     */
    @Test
    public void aFailedArrivalTimeRequestKeepsAPendingSaveFromBeingSentTwice() {
        signIn("13800000001");
        ActOverseaFillOrder activity = open();
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonLastNameEt)).setText("ZHANG");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditFirstNameEt)).setText("SAN");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEmainEt)).setText("zhangsan@example.com");
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        FillOrderPresenter2 presenter = ReflectionHelpers.getField(activity, "presenter");
        presenter.onResponseError(new SocketTimeoutException(), "", 4);
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        assertEquals(1, Backend.store().select("orders", o -> "2000201".equals(o.get("hotelID").getAsString())).size());
    }

    /**
     * The session behind the token is closed after the screen opens, so the first submit runs with
     * it expired; signing in again and submitting once more must still reach the success screen.
     */
    @Test
    public void orderIsSavedAfterSigningInAgainOnAnExpiredSession() {
        String token = signIn("13800000001");
        ActOverseaFillOrder activity = open();
        Backend.store().closeSession(token);
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonLastNameEt)).setText("ZHANG");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditFirstNameEt)).setText("SAN");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEmainEt)).setText("zhangsan@example.com");
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        signIn("13800000001");
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        assertEquals(BookOrderSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomCountSheetClosesWhenTheScreenIsRebuilt() {
        signIn("13800000001");
        // open() builds one screen, and this builds a second from the same intent; its controller
        // is kept so that recreate() can be called on it.
        ActivityController<ActOverseaFillOrder> screen = Robolectric.buildActivity(ActOverseaFillOrder.class, open().getIntent()).setup();
        // Clicking the room count text opens the CVHzFillOrderSelectRoomNum fragment; after
        // recreate() none of the rebuilt screen's fragments may be one.
        screen.get().findViewById(R.id.cvHZFillOrderPersonSelectedRoomNumTv).performClick();
        settle();
        screen.recreate();
        settle();
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof CVHzFillOrderSelectRoomNum);
        }
    }

    @Test
    public void priceDetailListsTheNightsInTheHotelsCurrency() {
        signIn("13800000001");
        ActOverseaFillOrder activity = open();
        activity.findViewById(R.id.cvHzFillOrderPriceBarDetail).performClick();
        settle();
        // The price detail view is expected as child 1 of the content container; the expected text
        // has the room rate line in SGD, 220 for one room on one night.
        View detail = ((ViewGroup) activity.findViewById(R.id.act_oversea_fill_order_content)).getChildAt(1);
        assertEquals("房费|SGD|220|房费01月11日 (1间)||SGD220|", texts(detail));
        activity.findViewById(R.id.cvHzFillOrderPriceBarDetail).performClick();
        // The second click toggles the detail off; the main looper clock is moved 300 ms ahead
        // before the check that the view is no longer shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(detail.isShown());
    }

    @Test
    public void priceDetailOpensForAFormWithoutNightlyPrices() {
        signIn("13800000001");
        // With an empty argument the form JSON has no dailyPriceList, and the detail view must
        // still open.
        ActOverseaFillOrder activity = open("");
        activity.findViewById(R.id.cvHzFillOrderPriceBarDetail).performClick();
        settle();
        assertTrue(((ViewGroup) activity.findViewById(R.id.act_oversea_fill_order_content)).getChildAt(1).isShown());
    }

    @Test
    public void overseasHotelIsBookedOnTheOverseasForm() {
        signIn("13800000001");
        // The detail screen is opened for the same hotel ID and stay as the form in open(), so the
        // fill-order screen it starts should show the same SGD 220 price.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), BaseNewHotelDetailActivity.class)
                .putExtra("hotelID", "2000201").putExtra("checkInDate", "2027-01-11").putExtra("checkOutDate", "2027-01-12");
        Activity hotel = Robolectric.buildActivity(BaseNewHotelDetailActivity.class, detail).setup().get();
        settle();
        hotel.findViewById(R.id.rtRightBtnLL).performClick();
        settle();
        // getNextStartedActivity() returns the intent the click asked to start; that intent is
        // then built into a real screen to check the price bar and the default arrival time text.
        Intent next = shadowOf(hotel).getNextStartedActivity();
        assertEquals(ActOverseaFillOrder.class.getName(), next.getComponent().getClassName());
        ActOverseaFillOrder activity = Robolectric.buildActivity(ActOverseaFillOrder.class, next).setup().get();
        settle();
        assertEquals("SGD", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayCurrencyCodeTv)).getText().toString());
        assertEquals("220", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv)).getText().toString());
        assertEquals("14:00前到店", ((TextView) activity.findViewById(R.id.cvHZFillOrderPersonSelectedArriveTimeTv)).getText().toString());
    }
}
