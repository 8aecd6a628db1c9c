/*
 * Exercises the hotel search page. It covers search for the shown city, the hour room and long
 * stay tabs, keyword entry, the date calendar and the lists below the form. Tabs are switched by
 * feeding onSearchConfigLoaded a modified copy of the default search config. Start search is
 * checked through the intent it starts, and the lists are checked through their adapters.
 * Signed-in tests rely on the member's stayed and agreement hotels in the backend. The recently
 * viewed test relies on hotel ids saved in preferences before the page opens.
 */
package com.almenex.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.home.model.SearchItem;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79Test;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.HotelSearchDataListItem;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.main.MainActivity;
import com.almenex.model.city.CityInfo;
import com.almenex.utils.HotelSearchUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.R;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotelSearchActivityV3Test extends AppTest {

    private HotelSearchActivityV3 open() {
        HotelSearchActivityV3 activity = Robolectric.buildActivity(HotelSearchActivityV3.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void searchOpensTheHotelListForTheCity() {
        HotelSearchActivityV3 activity = open();
        // With no city chosen before, the page starts on 上海, and the started list must show two
        // hotels for it.
        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelListActivity79.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getStringExtra("cityName"));
        HotelListActivity79 list = Robolectric.buildActivity(HotelListActivity79.class, next).setup().get();
        settle();
        assertEquals(2, HotelListActivity79Test.hotelNames(list).size());
    }

    @Test
    public void hourRoomTabSearchesTheCityItShows() {
        HotelSearchActivityV3 activity = open();
        HotelSearchDataList config = HotelSearchUtils.createDefaultSearchData();
        // The default first tab stops being the default, and the added item with dataId 3 becomes
        // the default tab.
        config.getDataList().get(0).setDefault(false);
        HotelSearchDataListItem hourRoom = new HotelSearchDataListItem();
        hourRoom.setDataId(3);
        hourRoom.setDefault(true);
        config.getDataList().add(hourRoom);
        activity.onSearchConfigLoaded(config);
        assertEquals("上海", ((TextView) activity.findViewById(R.id.cvHotelSearchPageOneCityNamTv)).getText().toString());

        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("上海", next.getStringExtra("cityName"));
        // The tab's dataId 3 is passed on as sourceType 3.
        assertEquals(3, next.getIntExtra("sourceType", 0));
    }

    @Test
    public void longStayTabOpensThePageOfTheLongStayCityChosenBefore() {
        CityInfo hangzhou = new CityInfo();
        hangzhou.cityName = "杭州";
        hangzhou.setLongRentRedirectUrl("https://example.com/longrent/hangzhou");
        // The long stay city chosen before is stored as JSON under lastSearchCityApartmentLong.
        AppPreferences.putString2("lastSearchCityApartmentLong", JsonUtils.toGson(hangzhou));
        HotelSearchActivityV3 activity = open();
        HotelSearchDataList config = HotelSearchUtils.createDefaultSearchData();
        // dataId 8 makes the default tab the long stay tab, which shows the stored city and opens
        // its redirect URL instead of the list.
        config.getDataList().get(0).setDataId(8);
        activity.onSearchConfigLoaded(config);
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.cvHotelSearchPageOneCityNamTv)).getText().toString());

        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/longrent/hangzhou", next.getStringExtra("URL"));
    }

    @Test
    public void keywordEntryPicksAKeywordThatTheSearchTakesToTheList() {
        HotelSearchActivityV3 activity = open();
        ((View) activity.findViewById(R.id.cvHotelSearchPageOneKeyWordTv).getParent()).performClick();
        settle();
        // Picks the first suggestion for 杭州 in the keyword fragment. The chosen name then shows in
        // the keyword field and is sent as commonSearchData.
        HotelListActivity79Test.pickKeyword(activity.getSupportFragmentManager(), "杭州", 0);
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.cvHotelSearchPageOneKeyWordTv)).getText().toString());
        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("杭州", ((SearchItem) next.getSerializableExtra("commonSearchData")).getDisplayName());
    }

    @Test
    public void dateAreaOpensTheCalendar() {
        HotelSearchActivityV3 activity = open();
        ((View) activity.findViewById(R.id.cvHotelSearchPageOneCheckinDayTv).getParent()).performClick();
        settle();
        // Passes if any fragment in the manager is the date picker, whatever its tag or position.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SelectRoomDateFragment));
    }

    @Test
    public void stayedHotelsShowAtOnceWhenSignedIn() {
        signIn("13800000001");
        HotelSearchActivityV3 activity = open();
        ListView hotels = activity.findViewById(R.id.cvHotelSearchPageDownRv);
        // Signed in, the stayed hotel list fills on open with two hotels, with no tab tap needed.
        assertEquals(2, hotels.getAdapter().getCount());
    }

    @Test
    public void companyTabListsTheAgreementHotels() {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Enters the way a user does, from the home search button, and builds the search page from
        // the intent MainActivity started.
        main.findViewById(R.id.homeSearchBtnLL).performClick();
        HotelSearchActivityV3 activity = Robolectric.buildActivity(HotelSearchActivityV3.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        View tab = activity.findViewById(R.id.cvHotelSearchPageTwoCompanyUsualLiveTab);
        assertTrue(tab.isShown());
        tab.performClick();
        settle();
        ListView hotels = activity.findViewById(R.id.cvHotelSearchPageDownRv);
        // The company tab lists exactly one agreement hotel, and the first row's texts must
        // include its name.
        assertEquals(1, hotels.getAdapter().getCount());
        assertTrue(texts(hotels.getAdapter().getView(0, null, hotels)).contains("悦途酒店(北京王府井店)"));
    }

    @Test
    public void lowPricePopShowsTheServersItems() {
        HotelSearchActivityV3 activity = open();
        ListView items = activity.findViewById(R.id.lowPricePopContentLv);
        // The low price pop lists the one item the server returns.
        assertEquals(1, items.getAdapter().getCount());
    }

    @Test
    public void recentlyViewedTabListsTheViewedHotels() {
        // Two viewed hotel ids are saved before the page opens, so the recently viewed tab has two
        // rows.
        AppPreferences.addLastScanHotelId("1000301");
        AppPreferences.addLastScanHotelId("1000101");
        HotelSearchActivityV3 activity = open();
        // This test does not sign in, and the company tab is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.cvHotelSearchPageTwoCompanyUsualLiveTab).getVisibility());
        // The tab is found by its visible text anywhere in the window's decor view.
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "最近浏览");
        settle();
        ListView hotels = activity.findViewById(R.id.cvHotelSearchPageDownRv);
        assertEquals(2, hotels.getAdapter().getCount());
    }
}
