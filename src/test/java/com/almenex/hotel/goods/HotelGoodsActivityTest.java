/*
 * Robolectric test for the hotel goods flow. A HotelGoodsContainerView loads one hotel's goods,
 * and the list it holds is passed into HotelGoodsActivity with a room money limit. The activity's
 * add buttons, running total and confirm result are then checked.
 */
package com.almenex.hotel.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelGoodsActivityTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void addsGoodsWithinRoomBudgetAndReturnsThem() {
        // The container only needs a context, so a bare Activity is built for it.
        HotelGoodsContainerView container = new HotelGoodsContainerView(Robolectric.buildActivity(Activity.class).setup().get());
        container.setHotelData("1000101", "");
        container.getBookingData();
        settle();
        // Copied into an ArrayList so that the cast to Serializable on the intent extra holds
        // whatever list type the adapter returns.
        List<HotelGoodsModel> goods = new ArrayList<>(((com.almenex.hotel.goods.adapter.HotelGoodsAdapter)
                ((RecyclerView) container.findViewById(R.id.hotelgoods_gridrecy)).getAdapter()).getGoodsList());
        assertEquals(2, goods.size());
        // Measuring and laying out gives the children bounds before their texts are read; one of
        // the two goods must show a ¥78.0 price.
        container.measure(0, 0);
        container.layout(0, 0, 1080, 3000);
        assertTrue(texts(container).contains("¥78.0"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelGoodsActivity.class)
                .putExtra("CHECKGOODSLISTS", (Serializable) goods).putExtra("CHECKROOMMONEY", 100);
        HotelGoodsActivity activity = Robolectric.buildActivity(HotelGoodsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_hotel_goods_list);
        list.getChildAt(0).findViewById(R.id.item_hotelgoods_add).performClick();
        assertEquals("¥58.0", ((TextView) activity.findViewById(R.id.act_hotel_goods_total)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item_hotelgoods_add).performClick();
        assertEquals("¥58.0", ((TextView) activity.findViewById(R.id.act_hotel_goods_total)).getText().toString());

        activity.findViewById(R.id.act_hotel_goods_confirm).performClick();
        List<HotelGoodsModel> back = (List<HotelGoodsModel>) shadowOf(activity).getResultIntent().getSerializableExtra("CHECKGOODSLISTS");
        assertEquals(1, back.get(0).getNum());
    }
}
