package com.almenex.hotel.hotellistv3.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HotelListActivity79Test extends AppTest {

    private HotelListActivity79 open(String cityName, String cityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity79.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("sourceType", 1);
        HotelListActivity79 activity = Robolectric.buildActivity(HotelListActivity79.class, intent).setup().get();
        settle();
        return activity;
    }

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

    @Test
    public void quickTagNarrowsTheList() {
        HotelListActivity79 activity = open("上海", "310100");
        ViewGroup tags = activity.findViewById(R.id.cv_hotel_list_tags_view_id);
        View parking = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (hasText(tags.getChildAt(i), "停车场")) {
                parking = tags.getChildAt(i);
            }
        }
        parking.performClick();
        settle();
        List<String> names = hotelNames(activity);
        assertEquals(1, names.size());
        assertEquals("悦途酒店(上海人民广场店)", names.get(0));
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
