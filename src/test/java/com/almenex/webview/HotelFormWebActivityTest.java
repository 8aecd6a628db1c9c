/*
 * Opens the bank-form screen with a form passed in the intent and drives its two buttons. Done
 * should finish with RESULT_OK. Back, pressed while the web view has nothing to go back to, should
 * finish with RESULT_CANCELED.
 */
package com.almenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gallalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelFormWebActivityTest {

    /**
     * The markup is passed verbatim and expected back unchanged as the data given to
     * loadDataWithBaseURL.
     */
    private static final String FORM = "<form action=\"https://bank.example.com/pay\" method=\"post\"><input name=\"order\" value=\"A1\"/></form>";

    /**
     * Each test builds a fresh screen through create, start and resume, with the form under the
     * "HOTELFORMWEB" extra.
     */
    private HotelFormWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelFormWebActivity.class);
        intent.putExtra("HOTELFORMWEB", FORM);
        return Robolectric.buildActivity(HotelFormWebActivity.class, intent).setup().get();
    }

    @Test
    public void bankFormIsShownAndDoneClosesWithSuccess() {
        HotelFormWebActivity screen = open();
        WebView web = (WebView) screen.findViewById(R.id.hotel_form_webview);
        // The assertion compares the whole loaded string, so any wrapping or escaping of the form
        // would fail it.
        assertEquals(FORM, shadowOf(web).getLastLoadDataWithBaseURL().data);

        screen.findViewById(R.id.hotel_form_done).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void backOnTheFirstFormPageLeavesWithoutSuccess() {
        HotelFormWebActivity screen = open();

        // Nothing has been navigated inside the web view yet, so back has no page to return to.
        screen.findViewById(R.id.hotel_form_back).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
