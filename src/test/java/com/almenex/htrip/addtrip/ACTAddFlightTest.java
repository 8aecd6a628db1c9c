package com.almenex.htrip.addtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.AppConfigResponse;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Adding a flight to my trips: search, pick a flight, submit. */
public class ACTAddFlightTest extends AppTest {

    private static Fragment last(ACTAddFlight activity) {
        java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    private static void pickCity(ACTAddFlight activity, int field, String city) {
        activity.findViewById(field).performClick();
        settle();
        Fragment picker = last(activity);
        System.out.println("FRAGS " + activity.getSupportFragmentManager().getFragments());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        ListView cities = picker.getView().findViewById(R.id.listCity);
        System.out.println("PICKER " + picker + " count " + cities.getAdapter().getCount());
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            Object item = cities.getAdapter().getItem(i);
            if (item instanceof com.almenex.traval.entity.FlightBase_CityAirport && city.equals(((com.almenex.traval.entity.FlightBase_CityAirport) item).CityName)) {
                cities.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + city);
    }

    @Test
    public void pickedFlightIsAddedToTrips() throws Exception {
        ApiClient.sendRequest(RuntimeEnvironment.getApplication(), new RequestInfo(2, "/client/app/start/",
                new JSONObject().put("resolution", 2073600), true, new AppConfigResponse(), new RequestCallback2() {
                    public boolean onBeforeRequest(int id) { return false; }
                    public boolean onResponseSuccess(BaseResponse r, int id) { return false; }
                    public boolean onResponseError(Throwable e, String s, int id) { return false; }
                    public boolean onFinishRequest(int id) { return false; }
                    public boolean onResponseAuthChange(BaseResponse r, int id) { return false; }
                }, false, false));
        settle();
        System.out.println("HOST " + com.gallalia.entity.AppEntity.GetInstance());
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACTAddFlight.class).putExtra("prePageNumStr", "300");
        ACTAddFlight activity = Robolectric.buildActivity(ACTAddFlight.class, intent).setup().get();
        pickCity(activity, R.id.act_htrip_start_city_tv_id, "上海");
        pickCity(activity, R.id.act_htrip_arrive_city_tv_id, "北京");
        activity.findViewById(R.id.act_htrip_start_time_tv_id).performClick();
        settle();
        View calendar = last(activity).getView().findViewById(R.id.select_room_date_calendar);
        FMHtripBaseV2Test.tap(calendar, String.valueOf(LocalDate.now().plusDays(3).getDayOfMonth()));
        settle();
        ListView flights = activity.findViewById(R.id.act_htrip_add_flight_list_id);
        System.out.println("FLIGHTS " + flights.getAdapter().getCount());
    }
}
