package com.almenex.guestcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import android.widget.TextView;

import com.almenex.guestcontrol.model.RoomDevItem;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GuestControlTest extends AppTest {

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.showtosttext)).getText().toString();
    }

    private static String power(String deviceId) {
        for (JsonObject type : Backend.store().select("roomDevices", t -> true)) {
            for (com.google.gson.JsonElement d : type.getAsJsonArray("devices")) {
                if (d.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                    return d.getAsJsonObject().getAsJsonObject("state").get("Power").getAsString();
                }
            }
        }
        return null;
    }

    private static GuestControlActivity openLights(String resvOrderId) {
        RoomDevItem lights = new Gson().fromJson(
                "{deviceTypeCode:'Light',deviceTypeName:'灯光',deviceId:'L-1208',providerId:'P1'}", RoomDevItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestControlActivity.class)
                .putExtra("device", lights)
                .putExtra("DEVICECONTRAL_resvOrderId", resvOrderId)
                .putExtra("DEVICECONTRAL_receiveOrderId", "RC30002");
        GuestControlActivity screen = Robolectric.buildActivity(GuestControlActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void allOnSwitchesEveryLightOfTheRoom() {
        signIn("13800000001");
        GuestControlActivity screen = openLights("R20002");

        screen.findViewById(R.id.allOpenIV).performClick();
        settle();

        assertEquals("操作成功", toast());
        assertEquals("TurnOn", power("L-1208-1"));
        assertEquals("TurnOn", power("L-1208-2"));
    }
}
