/*
 * Checks the map's bottom hotel cards against the search presenter's real hotel list. Each test
 * builds a bare activity, installs the cards as its content and passes a dynamic proxy as the
 * presenter's view. The proxy hands every loaded list straight to setData, so the presenter's load
 * is what fills the cards. The first test then taps a card and checks the listener. The second
 * test re-feeds a shorter list and checks that no card from the longer one remains.
 */
package com.almenex.hotel.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.map.view.CVMapBottomHotelsV2;
import com.almenex.hotel.search.HotelSearchPresenter;
import com.gallalia.R;
import com.gallalia.entity.HotelInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class CVMapBottomHotelsV2Test extends AppTest {

    @Test
    public void cardsShowTheBackendsHotelsAndTapSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CVMapBottomHotelsV2 cards = new CVMapBottomHotelsV2(activity);
        activity.setContentView(cards);
        List<Integer> tapped = new ArrayList<>();
        // Only onPageSelected2 records anything, so tapped holds just the positions of card taps,
        // in order.
        cards.setListener(new CVMapBottomHotelsV2.MapBottomHotelsListener() {
            public void onHotelSelected(HotelInfo hotelInfo) {
            }

            public void onPageSelected2(int position) {
                tapped.add(position);
            }

            public void onLocationClick() {
            }
        });
        // The proxy implements the view interface at run time and acts only on onHotelListLoaded,
        // whose first argument is the hotel list. Every other view call is ignored and returns
        // null.
        HotelSearchPresenter.HotelSearchView view = (HotelSearchPresenter.HotelSearchView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{HotelSearchPresenter.HotelSearchView.class}, (p, m, a) -> {
                    if (m.getName().equals("onHotelListLoaded")) cards.setData((List<HotelInfo>) a[0], "1", null);
                    return null;
                });
        // Loads one hotel id, so after settle() the first card's name must be that hotel's.
        new HotelSearchPresenter(activity, null, view).loadHotelList(1, "1000101", "", "", false);
        settle();

        TextView name = activity.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
        assertEquals("悦途酒店(上海人民广场店)", name.getText().toString());
        ((ViewGroup) activity.findViewById(R.id.hotelMapBottomHotelListRv)).getChildAt(0).performClick();
        // tapped.get(0) throws if the click never reached the listener, so the test also fails
        // when no callback fires.
        assertEquals(0, (int) tapped.get(0));
    }

    @Test
    public void aShorterListLeavesNoCardOfTheLongerOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CVMapBottomHotelsV2 cards = new CVMapBottomHotelsV2(activity);
        activity.setContentView(cards);
        List<HotelInfo> loaded = new ArrayList<>();
        HotelSearchPresenter.HotelSearchView view = (HotelSearchPresenter.HotelSearchView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{HotelSearchPresenter.HotelSearchView.class}, (p, m, a) -> {
                    if (m.getName().equals("onHotelListLoaded")) {
                        loaded.addAll((List<HotelInfo>) a[0]);
                        cards.setData((List<HotelInfo>) a[0], "1", null);
                    }
                    return null;
                });
        // Two ids are loaded, so the proxy copies two hotels into loaded before the first setData.
        new HotelSearchPresenter(activity, null, view).loadHotelList(1, "1000101,1000102", "", "", false);
        settle();
        assertEquals(2, loaded.size());

        // The one-hotel list is a new ArrayList rather than the subList view, so later changes to
        // loaded cannot affect the cards' data.
        cards.setData(new ArrayList<>(loaded.subList(0, 1)), "1", null);
        settle();
        ViewGroup pager = activity.findViewById(R.id.hotelMapBottomHotelListRv);
        List<String> names = new ArrayList<>();
        // Counts every child the pager holds. After going from two hotels to one, a leftover
        // second card would make names.size() equal 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            names.add(((TextView) pager.getChildAt(i).findViewById(R.id.hotelListLeftImgV3HoteNameTv)).getText().toString());
        }
        assertEquals(1, names.size());
        assertEquals("悦途酒店(上海人民广场店)", names.get(0));
    }
}
