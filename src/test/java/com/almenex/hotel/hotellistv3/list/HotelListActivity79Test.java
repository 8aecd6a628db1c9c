/*
 * Robolectric tests for the hotel list screen HotelListActivity79, opened by city name and ID for
 * the Shanghai and Hangzhou test data. They read hotel names out of the laid-out RecyclerView and
 * drive the search bar, date picker, back icon and quick tags. Each test checks the visible list,
 * the empty text or the intent that a row starts. Keyword search goes through the FMHomeSearchV2
 * dialog by way of pickKeyword(), which, like hotelNames(), is public and static.
 */
package com.almenex.hotel.hotellistv3.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.home.search.FMHomeSearchV2;
import com.almenex.hotel.hotellistv3.list.adapter.HotelListCommonItemAdapter;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotelListActivity79Test extends AppTest {

    /**
     * sourceType is always 1 here; setup() takes the screen through create, start and resume
     * before settle() is called.
     */
    private HotelListActivity79 open(String cityName, String cityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity79.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("sourceType", 1);
        HotelListActivity79 activity = Robolectric.buildActivity(HotelListActivity79.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Walks the tree depth first and collects the text of every TextView with the given ID in
     * child order, reaching nested rows through their parents.
     */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    public static List<String> hotelNames(HotelListActivity79 activity) {
        RecyclerView list = activity.findViewById(R.id.hotelList79Rv);
        // A RecyclerView creates row views only for rows that fit its laid-out height, so it is
        // measured and laid out 5000 px tall before names are read; both hotel rows fit within
        // that.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return texts(list, R.id.hotelListLeftImgV3HoteNameTv);
    }

    @Test
    public void listsTheHotelsOfTheCity() {
        HotelListActivity79 activity = open("上海", "310100");
        List<String> names = hotelNames(activity);
        assertEquals(2, names.size());
        assertEquals(true, names.contains("悦途酒店(上海人民广场店)"));
        assertEquals(true, names.contains("悦途酒店(上海虹桥机场店)"));
    }

    /**
     * Native graphics mode makes the paint measure text with real font metrics, so the width check
     * can catch a truncated name, area, score or price.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheWholeNameAreaScoreAndPrice() {
        View root = FMHtripBaseV2Test.layOut(open("上海", "310100"));
        // child 0 is the list's header, so child 1 is the first hotel
        View row = ((RecyclerView) root.findViewById(R.id.hotelList79Rv)).getChildAt(1);
        // the list checks in today, and the backend charges the weekend price (499) on Friday and Saturday
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so Friday is 6 and Saturday 7; on those days the expected
        // price is 499, and on any other day 399.
        String price = today == Calendar.FRIDAY || today == Calendar.SATURDAY ? "499" : "399";
        for (String text : new String[] {"悦途酒店(上海人民广场店)", "黄浦区", "4.7分", price}) {
            TextView view = (TextView) FMHtripBaseV2Test.find(row, text);
            // A view at least as wide as its text's measured width shows the text in full; the
            // message names the text that failed.
            assertTrue(text, view.getWidth() >= view.getPaint().measureText(text));
        }
    }

    @Test
    public void aRowOpensItsHotelForTheChosenDates() {
        HotelListActivity79 activity = open("上海", "310100");
        // Check-in is three days from now and checkout two days after that; the Calendar is moved
        // in place, so day.getTime() later in the test is the checkout date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        Date in = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 2);
        activity.onDateSelected(in, day.getTime());
        settle();
        assertEquals("悦途酒店(上海虹桥机场店)", hotelNames(activity).get(1));
        // child 0 is the list's header, so child 2 is the second hotel
        ((RecyclerView) activity.findViewById(R.id.hotelList79Rv)).getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseNewHotelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000102", next.getStringExtra("hotelID"));
        // The extras are compared as yyyy-MM-dd strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(format.format(in), next.getStringExtra("checkInDate"));
        assertEquals(format.format(day.getTime()), next.getStringExtra("checkOutDate"));
    }

    @Test
    public void searchBarKeywordNarrowsTheListAndClearRestoresIt() {
        HotelListActivity79 activity = open("上海", "310100");
        activity.findViewById(R.id.hotelListSearchBarSearchTv).performClick();
        settle();
        // the first result for 杭州 is the city, a keyword for the list
        pickKeyword(activity.getSupportFragmentManager(), "杭州", 0);
        // After 杭州 is picked the bar shows the keyword and no Shanghai hotel matches, so the list
        // is empty and the empty text is set.
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.hotelListSearchBarSearchTv)).getText().toString());
        assertEquals(0, hotelNames(activity).size());
        assertEquals("没有找到符合条件的酒店", ((TextView) activity.findViewById(R.id.hotelList79EmptyTv)).getText().toString());
        DisplayUtils.resetState();
        // Clearing the keyword must bring back both hotels.
        activity.findViewById(R.id.cvHotelSearchBarClearSearchIv).performClick();
        settle();
        assertEquals(2, hotelNames(activity).size());
    }

    @Test
    public void aNewHeaderReplacesTheOldOneAndKeepsTheHotels() {
        HotelListActivity79 activity = open("上海", "310100");
        // Called first so the list is laid out with its hotel rows before the header is added.
        hotelNames(activity);
        RecyclerView list = activity.findViewById(R.id.hotelList79Rv);
        TextView header = new TextView(activity);
        header.setText("新的列表头");
        ((HotelListCommonItemAdapter) list.getAdapter()).addHeaderView(header);
        assertEquals(2, hotelNames(activity).size());
        // The new header takes child 0 while both hotel rows remain.
        assertEquals(header, list.getChildAt(0));
    }

    @Test
    public void dateViewOpensTheCalendar() {
        HotelListActivity79 activity = open("上海", "310100");
        ((View) activity.findViewById(R.id.hotelListSearchBarCheckInDateTv).getParent()).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SelectRoomDateFragment));
    }

    @Test
    public void backIconClosesTheList() {
        HotelListActivity79 activity = open("上海", "310100");
        ImageView back = activity.findViewById(R.id.hotelListSearchBarBackIv);
        // The icon must have a drawable, so a blank view cannot pass even if its click finishes
        // the screen.
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickTagNarrowsTheList() {
        HotelListActivity79 activity = open("上海", "310100");
        // Of the two Shanghai hotels, only the 人民广场 one remains under the 停车场 tag.
        tapQuickTag(activity, "停车场");
        List<String> names = hotelNames(activity);
        assertEquals(1, names.size());
        assertEquals("悦途酒店(上海人民广场店)", names.get(0));
    }

    @Test
    public void aKeywordOfAnotherCityDropsTheOldCitysQuickTags() {
        // the keyword 杭州 picked in the 杭州 list is kept in the search history with its city
        HotelListActivity79 hangzhou = open("杭州", "330100");
        hangzhou.findViewById(R.id.hotelListSearchBarSearchTv).performClick();
        settle();
        pickKeyword(hangzhou.getSupportFragmentManager(), "杭州", 0);
        HotelListActivity79 activity = open("上海", "310100");
        // The 含早餐 tag narrows the Shanghai list to one hotel before the keyword is picked.
        tapQuickTag(activity, "含早餐");
        assertEquals(1, hotelNames(activity).size());
        DisplayUtils.resetState();
        activity.findViewById(R.id.hotelListSearchBarSearchTv).performClick();
        settle();
        FMHomeSearchV2 search = null;
        // As in pickKeyword(), the last FMHomeSearchV2 in the manager is taken; its dialog's decor
        // view holds the search history entries.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMHomeSearchV2) search = (FMHomeSearchV2) f;
        }
        DisplayUtils.resetState();
        // Tapping the 杭州 entry must switch the list to the single Hangzhou hotel, with the
        // Shanghai 含早餐 tag no longer narrowing it.
        FMHtripBaseV2Test.tap(search.getDialog().getWindow().getDecorView(), "杭州");
        settle();
        List<String> names = hotelNames(activity);
        assertEquals(1, names.size());
        assertEquals("悦途酒店(杭州西湖店)", names.get(0));
    }

    /** Types the text into the open keyword search (FMHomeSearchV2) and taps the result row. */
    public static void pickKeyword(FragmentManager fragments, String text, int row) {
        // The loop keeps the last FMHomeSearchV2 found; if there is none, search stays null and
        // getDialog() throws.
        FMHomeSearchV2 search = null;
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof FMHomeSearchV2) search = (FMHomeSearchV2) f;
        }
        View panel = search.getDialog().getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.search_input_et)).setText(text);
        // After typing, the main looper clock is moved one second ahead and then settled, before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        RecyclerView results = panel.findViewById(R.id.search_result_list_rv);
        // The results list is laid out 1080 by 1920 so its rows have views; row is a child index
        // among these laid-out rows, so it must be one that fits.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        DisplayUtils.resetState();
        results.getChildAt(row).performClick();
        settle();
    }

    /** Taps the quick tag that reads {@code text}; it must be there. */
    private static void tapQuickTag(HotelListActivity79 activity, String text) {
        // A missing tag leaves tag null and the click throws; with several matches the last one
        // wins.
        ViewGroup tags = activity.findViewById(R.id.cv_hotel_list_tags_view_id);
        View tag = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (hasText(tags.getChildAt(i), text)) tag = tags.getChildAt(i);
        }
        tag.performClick();
        settle();
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or spanned text
        // still matches the plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            // Returns true on the first match in any descendant and stops the search there.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
