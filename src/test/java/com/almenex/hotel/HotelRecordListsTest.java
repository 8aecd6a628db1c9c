/*
 * Checks the hotel record lists: favourites grouped by city, recent stays, a single trip hotel row
 * and the trip hotel list. openRow is shared by the list tests. It forces a layout, clicks one
 * row, asserts that the hotel detail screen was started, and returns that intent so its extras can
 * be read.
 */
package com.almenex.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListCommonItem79;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.R;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HotelRecordListsTest extends AppTest {

    private static Intent openRow(RecyclerView list, int position) {
        list.measure(0, 0);
        // Zero measure specs and a tall fixed layout make every row a child. Child index then
        // equals adapter position, and getChildAt would return null for a row that was not laid
        // out.
        list.layout(0, 0, 1080, 5000);
        list.getChildAt(position).performClick();
        // The next started intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseNewHotelDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void favouritesAreGroupedByCityAndARowOpensItsHotel() {
        signIn("13800000001");
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hotelRecordRv);
        // 上海 header, 虹桥机场店, 杭州 header, 西湖店
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 3 is the second hotel row, under the second city header, and it must open hotel
        // 1000301.
        assertEquals("1000301", openRow(list, 3).getStringExtra("hotelID"));
    }

    @Test
    public void recentlyStayedHotelsAreListed() {
        signIn("13800000001");
        RecentCheckInListActivity activity = Robolectric.buildActivity(RecentCheckInListActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.hotelRecordLv);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tripHotelRowShowsADistanceWithoutAReferencePoint() {
        CVHotelListCommonItem79 row = new CVHotelListCommonItem79(Robolectric.buildActivity(Activity.class).setup().get());
        // The JSON gives only a name and a distance of 1500, which the row must show as 1.5km
        // followed by a space.
        row.setData(new Gson().fromJson("{\"name\":\"悦途酒店(上海人民广场店)\",\"distance\":1500}", HotelInfo79.class), false);
        assertEquals("1.5km ", ((TextView) row.findViewById(R.id.hotelListLeftImgV3HoteAddressTv)).getText().toString());
    }

    @Test
    public void tripHotelListShowsTheTripsHotelAndOpensItForItsDates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListCommonActivity.class);
        intent.putExtra("cityNum", "310100");
        intent.putExtra("hotelNum", "1000101");
        // A city, a hotel number and sourceType 1 make the list hold just that hotel, as the count
        // of 1 below checks.
        intent.putExtra("sourceType", 1);
        HotelListCommonActivity activity = Robolectric.buildActivity(HotelListCommonActivity.class, intent).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hotelRecordRv);
        assertEquals(1, list.getAdapter().getItemCount());
        Intent next = openRow(list, 0);
        assertEquals("1000101", next.getStringExtra("hotelID"));
        // The check-in date passed on is today, formatted as yyyy-MM-dd in the China locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), next.getStringExtra("checkInDate"));
    }
}
