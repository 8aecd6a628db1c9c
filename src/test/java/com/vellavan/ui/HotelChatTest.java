/*
 * Tests the hotel chat screen. openChat starts a team session from a plain host activity and
 * builds HZMessageActivity from the intent the host recorded. Each test then types and sends text
 * or files a quick request through a popup. Results are read from the message list, toasts and the
 * backend store's imSentMessages and ykfNeeds tables.
 */
package com.vellavan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;
import com.vellavan.session.SessionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HotelChatTest extends AppTest {

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The app's toast has its own view, so the text is read from showtosttext; the result is
        // null when no toast has been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.showtosttext)).getText().toString();
    }

    private static HZMessageActivity openChat(String teamId, String roomId, String hotelId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Robolectric records the started activity instead of launching it, so its intent is taken
        // from the host and built here.
        SessionHelper.startTeamSession(host, teamId, true, roomId, hotelId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HZMessageActivity.class, intent).setup().get();
    }

    @Test
    public void sentTextShowsInTheChat() {
        signIn("13800000001");
        HZMessageActivity chat = openChat("T30002", null, null);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("请送两瓶水");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // Idling the main looper lets the sent message reach the list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chat.findViewById(R.id.messageListView);
        assertEquals(1, list.getChildCount());
        assertEquals("请送两瓶水", ((TextView) list.getChildAt(0).findViewById(R.id.nim_message_item_text_body)).getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        settle();
        // For team T30002 the message stays in the app: after settling nothing is in
        // imSentMessages, unlike T30001 in the next test.
        assertEquals(0, Backend.store().table("imSentMessages").size());
    }

    @Test
    public void textInAServerRoutedChatReachesTheServer() {
        signIn("13800000001");
        HZMessageActivity chat = openChat("T30001", null, null);
        settle();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("几点可以入住？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();

        // Every row of the table, as the filter accepts all.
        List<JsonObject> sent = Backend.store().select("imSentMessages", m -> true);
        assertEquals(1, sent.size());
        assertEquals("T30001", sent.get(0).get("toId").getAsString());
        assertEquals("几点可以入住？", sent.get(0).get("msg").getAsString());
    }

    @Test
    public void quickRequestFromTheChatIsCommitted() {
        signIn("13800000001");
        // Opened with room and hotel ids, which the quick request is filed for.
        HZMessageActivity chat = openChat("T30002", "1208", "1000101");
        chat.findViewById(R.id.quickCustomNeedTV).performClick();
        settle();

        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView products = pop.getContentView().findViewById(R.id.selectItemLV);
        assertEquals(2, products.getAdapter().getCount());
        // Picks the second product, position 1.
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        // Five taps on add give a count of 5.
        for (int i = 0; i < 5; i++) {
            pop.getContentView().findViewById(R.id.customNeedAddIV).performClick();
        }
        assertEquals("5", ((TextView) pop.getContentView().findViewById(R.id.customNeedCountTV)).getText().toString());
        ((EditText) pop.getContentView().findViewById(R.id.otherET)).setText("常温");
        pop.getContentView().findViewById(R.id.confirmBtnTV).performClick();
        settle();

        assertEquals("需求已提交", toast());
        List<JsonObject> needs = Backend.store().select("ykfNeeds", n -> true);
        assertEquals(1, needs.size());
        JsonObject item = needs.get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        // categoryId 12 belongs to the product chosen at position 1.
        assertEquals(12, item.get("categoryId").getAsInt());
        assertEquals(5, item.get("num").getAsInt());
        assertEquals("常温", needs.get(0).get("needContent").getAsString());
    }
}
