/*
 * Exercises the SDK's check-in and flight-status screens against the in-process Backend.
 * Activities are built with Robolectric and their widgets clicked, and results are read from
 * started intents, toasts, WebView URLs and the backend store. Web screens are driven by two
 * helpers. pageLoaded fires the page-finished callback as a real page would. pageCalls sends a
 * prompt in the JSON shape the screen's jsInterface bridge takes and then settles queued work.
 * setUp resets the shared singletons and gives the SDK a context and a client id before each test.
 */
package com.norsabex.umesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.gallalia.backend.Backend;
import com.gallalia.entity.AppEntity;
import com.gallalia.testing.AppTest;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.checkin.activity.CheckInfoSelectSeats;
import com.norsabex.umesdk.checkin.activity.CheckLoginActivity;
import com.norsabex.umesdk.checkin.activity.CheckinfoFrequentFlyerCardListActivity;
import com.norsabex.umesdk.checkin.activity.CheckinfoListActvity;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.flightstatus.activity.AirportStaticActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightAttentionActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightDetailActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightListActivity;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;

public class UmesdkJobsTest extends AppTest {

    /** The app's start config (its flight host is the SDK service) on an installed SDK. */
    @Before
    public void setUp() throws Exception {
        loadStartConfig();
        // Clears the cached AppEntity so state from an earlier test does not carry over.
        AppEntity.setInstance(null);
        // A static field, so it is set before every test and before any SDK screen is built.
        Global.context = RuntimeEnvironment.getApplication();
        // A fixed client id under the same key the push client's id is read from.
        PreferenceData.putMQCString("client_uuid", "device-1");
    }

    /** What the local page does when it has loaded. */
    private static WebView pageLoaded(AbstractActivity activity) {
        WebView web = activity.webView;
        // Robolectric's WebView loads nothing, so the finished callback is called by hand with the
        // last URL; what the screen does next shows up as the new last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        return web;
    }

    /** A call the page makes through its jsInterface bridge (prompt). */
    private static void pageCalls(AbstractActivity activity, String func, String... args) {
        // JsPromptResult needs a ResultReceiver; a proxy whose every method returns null serves,
        // since the reply is never read.
        Object receiver = Proxy.newProxyInstance(JsResult.class.getClassLoader(),
                new Class<?>[]{JsResult.ResultReceiver.class}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, receiver));
        // Example: pageCalls(a, "go", "MU5101", "SHA", "PEK") sends
        // {"obj":"jsInterface","func":"go","args":["MU5101","SHA","PEK"]}; with no args
        // String.join gives "" and args becomes [""]. Arguments are not escaped, so they must hold
        // no double quote or backslash.
        String message = "{\"obj\":\"jsInterface\",\"func\":\"" + func + "\",\"args\":[\"" + String.join("\",\"", args) + "\"]}";
        // The bridge message travels as the prompt text; URL and default value are left empty.
        shadowOf(activity.webView).getWebChromeClient().onJsPrompt(activity.webView, "", message, "", result);
        settle();
    }

    /**
     * An explicit intent for the given screen, bound to the test application.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void checkInLoginWithTheSentCodeFindsThePassengersTrips() {
        // ID type and number come in as extras, so the test types only the phone number and the
        // code.
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class, intent(CheckLoginActivity.class)
                .putExtra(NorsabexSdk.CERT_TYPE, "NI").putExtra(NorsabexSdk.CERT_NO, "310101199001011234")).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // Asking for a code makes the backend keep one under checkin:<phone>, which is read back
        // further down.
        login.findViewById(R.id.bt_identifyingcode).performClick();
        settle();
        ((EditText) login.findViewById(R.id.et_identifyingcode)).setText("12345");
        login.findViewById(R.id.btn_next).performClick();
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_identifyingcode)).setText(Backend.store().codes.get("checkin:13800000001"));
        login.findViewById(R.id.btn_next).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckinfoListActvity.class.getName(), next.getComponent().getClassName());
        // The trips travel as a serializable extra; the backend answers with two for this
        // passenger.
        assertEquals(2, ((S2cCheckinTravels) next.getSerializableExtra("CheckinTravelInfo")).getCheckinTravelInfoList().size());
    }

    @Test
    public void checkInLoginTakesTheIdTypeChosenOnItsRow() {
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class, intent(CheckLoginActivity.class)).setup().get();
        settle();
        android.widget.TextView type = login.findViewById(R.id.tv_cert_type);
        assertEquals("请选择证件类型", type.getHint().toString());
        ((android.view.View) type.getParent()).performClick();
        // Item 1 is expected to be passport (护照).
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("护照", type.getText().toString());
    }

    @Test
    public void tripListOpensTheSeatMapAndChoosingASeatChecksIn() {
        // One hand-built trip; its ticket number is the key later looked up in checkinTickets.
        S2cCheckinTravelInfo trip = new S2cCheckinTravelInfo();
        trip.setTktNo("7812345678901");
        trip.setFlightNo("MU5101");
        trip.setTktStatus("OPEN FOR USE");
        S2cCheckinTravels travels = new S2cCheckinTravels();
        travels.setCheckinTravelInfoList(Collections.singletonList(trip));
        CheckinfoListActvity list = Robolectric.buildActivity(CheckinfoListActvity.class,
                intent(CheckinfoListActvity.class).putExtra("CheckinTravelInfo", travels)).setup().get();
        ListView trips = list.findViewById(R.id.listview);
        // Tapping row 0 records an intent for the seat screen, which is then built from that
        // intent by hand.
        trips.performItemClick(null, 0, 0);

        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityController<CheckInfoSelectSeats> seats = Robolectric.buildActivity(CheckInfoSelectSeats.class, next).setup();
        settle();
        // Found by type among the root layout's direct children.
        ListView seatList = findList(seats.get());
        assertEquals(5, seatList.getAdapter().getCount());
        seatList.performItemClick(null, 0, 0);
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(seats.get()).getResultCode());
        // Choosing a seat both sets RESULT_OK and marks the ticket CHECKED IN in the backend
        // store.
        assertEquals("CHECKED IN", Backend.store().find("checkinTickets", "tktNo", "7812345678901").get("tktStatus").getAsString());
    }

    /**
     * Looks only at the direct children of the content view's first child and returns the first
     * ListView; a nested list is not found and the test fails with "no list".
     */
    private static ListView findList(Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ListView) {
                return (ListView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void frequentFlyerCardListReturnsTheTappedCardType() {
        CheckinfoFrequentFlyerCardListActivity cards = Robolectric.buildActivity(CheckinfoFrequentFlyerCardListActivity.class).setup().get();
        settle();
        ListView list = cards.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the row view the adapter builds for position 1 rather than using
        // performItemClick, so the row's own listener answers; row 1 gives card type CA.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertEquals("CA", shadowOf(cards).getResultIntent().getStringExtra("frequentFlyerCard"));
    }

    @Test
    public void flightDetailShowsTheStatusAndFollowsTheFlight() {
        FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class, intent(FlightDetailActivity.class)
                .putExtra("F_NUM", "MU5101").putExtra("F_DATE", "2026-12-20").putExtra("DEP_CODE", "SHA").putExtra("DES_CODE", "PEK"))
                .setup().get();
        // Once the page is loaded the screen pushes its data with a javascript:render( call, seen
        // as the last loaded URL.
        WebView web = pageLoaded(detail);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:render("));

        // Three empty arguments; the flight followed is the one from the screen's extras.
        pageCalls(detail, "attentionService", "", "", "");
        assertEquals("javascript:showFollowResult('subscribe','1')", shadowOf(web).getLastLoadedUrl());
        // Following also stores the flight locally, and Tools.getAttentions lists it.
        assertEquals("MU5101", Tools.getAttentions()[0].getPflycode());
    }

    @Test
    public void statusListShowsTheRoutesFlightsAndOpensOne() {
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, intent(FlightListActivity.class)
                .putExtra("F_DATE", "2026-12-20").putExtra("DEP_CODE", "SHA").putExtra("DES_CODE", "PEK")).setup().get();
        WebView web = pageLoaded(list);
        String render = shadowOf(web).getLastLoadedUrl();
        // Only flights on the requested route appear: MU5101 does, while CA1858, used on PVG to
        // PEK below, does not.
        assertTrue(render, render.contains("MU5101") && !render.contains("CA1858"));

        pageCalls(list, "go", "MU5101", "SHA", "PEK");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the chosen flight as an Object[] of length 1.
        assertEquals(1, ((Object[]) next.getSerializableExtra("data")).length);
    }

    @Test
    public void followedFlightsPageUnfollowsAFlight() {
        FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class, intent(FlightDetailActivity.class)
                .putExtra("F_NUM", "CA1858").putExtra("F_DATE", "2026-12-21").putExtra("DEP_CODE", "PVG").putExtra("DES_CODE", "PEK"))
                .setup().get();
        // CA1858 is followed first so the followed-flights page has a row to remove.
        pageCalls(detail, "attentionService", "", "", "");
        FlightAttentionActivity followed = Robolectric.buildActivity(FlightAttentionActivity.class).setup().get();
        WebView web = pageLoaded(followed);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("CA1858"));

        // "0" picks the first followed flight.
        pageCalls(followed, "cancleAttentionService", "0", "", "");
        assertEquals("javascript:showFollowResult('cancelSubscribe','1')", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, Tools.getAttentions().length);
        // Unfollowing clears both the local list and the backend's subscription table.
        assertEquals(0, Backend.store().table("flightSubscriptions").size());
    }

    @Test
    public void airportPageShowsTheAirportInfo() {
        AirportStaticActivity airport = Robolectric.buildActivity(AirportStaticActivity.class,
                intent(AirportStaticActivity.class).putExtra("AIRPORT_CODE", "SHA")).setup().get();
        WebView web = pageLoaded(airport);
        // The code SHA comes out as the airport's full name in the rendered data.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("虹桥国际机场"));
    }
}
