package com.almenex.hotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HotelRecordListsTest extends AppTest {

    @Test
    public void favouritesAreGroupedByCity() {
        signIn("13800000001");
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hotelRecordRv);
        // 上海 header, 虹桥机场店, 杭州 header, 西湖店
        assertEquals(4, list.getAdapter().getItemCount());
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
    public void tripHotelListShowsTheTripsHotel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListCommonActivity.class);
        intent.putExtra("cityNum", "310100");
        intent.putExtra("hotelNum", "1000101");
        intent.putExtra("sourceType", 1);
        HotelListCommonActivity activity = Robolectric.buildActivity(HotelListCommonActivity.class, intent).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hotelRecordRv);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
