package com.almenex.guestcontrol;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallalia.Common.JsonUtils;
import com.almenex.guestcontrol.model.DeviceItem;
import com.almenex.guestcontrol.model.DevicesEntity;
import com.almenex.guestcontrol.model.RoomDevItem;
import com.almenex.guestcontrol.model.RoomDevStatusInfo;
import com.almenex.guestcontrol.view.CVDoorLockControlView;
import com.almenex.guestcontrol.view.CVLightsControlView;
import com.almenex.guestcontrol.view.CVTVRemoteColtrol;
import com.almenex.guestcontrol.view.CVWindowCurtainsColtrol;
import com.almenex.guestcontrol.view.airconditioner.CVAirConditionerColtrol;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controls one device type of the room (opened from the Hello page): loads the status of the
 * devices, shows the control view of that type and sends each command.
 */
public class GuestControlActivity extends AbstractBaseActivity implements DeviceControlClient.Callback,
        CVLightsControlView.LightClickListener, CVAirConditionerColtrol.CVAirConditionerColtrolListener,
        CVTVRemoteColtrol.TvRemoteListener,
        CVDoorLockControlView.OnDoorLockListener {

    public static final String TYPE_LIGHT = "Light";
    public static final String TYPE_AIR_CONDITION = "AirCondition";
    public static final String TYPE_CURTAIN = "Curtain";
    public static final String TYPE_TV = "TV";
    public static final String TYPE_DOOR_LOCK = "DoorLock";

    private RoomDevItem device;
    private String resvOrderId, receiveOrderId;
    private DeviceControlClient client;
    private FrameLayout content;
    private View controlView;
    private List<DeviceItem> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        device = (RoomDevItem) getIntent().getSerializableExtra("device");
        resvOrderId = getIntent().getStringExtra("DEVICECONTRAL_resvOrderId");
        receiveOrderId = getIntent().getStringExtra("DEVICECONTRAL_receiveOrderId");
        if (device == null) {
            finish();
            return;
        }
        setTitle(device.getDeviceTypeName());
        client = new DeviceControlClient(this);
        client.setCallback(this);
        client.queryDeviceStatus(resvOrderId, receiveOrderId, device.getDeviceId(), device.getProviderId());
    }

    @Override
    public void onStatusLoaded(RoomDevStatusInfo info) {
        if (info == null || CommonUtils.isEmpty(info.getDevices())) {
            ToastUtils.show(this, "设备状态获取失败");
            return;
        }
        devices = info.getDevices();
        String type = device.getDeviceTypeCode();
        if (TYPE_LIGHT.equalsIgnoreCase(type)) {
            CVLightsControlView v = new CVLightsControlView(this);
            v.setLightClickListener(this);
            v.setDevicesInfo(devices);
            controlView = v;
        } else if (TYPE_AIR_CONDITION.equalsIgnoreCase(type)) {
            CVAirConditionerColtrol v = new CVAirConditionerColtrol(this);
            v.setCvAirConditionerColtrolListener(this);
            v.initData(devices.get(0));
            controlView = v;
        } else if (TYPE_CURTAIN.equalsIgnoreCase(type)) {
            CVWindowCurtainsColtrol v = new CVWindowCurtainsColtrol(this);
            v.setListener(new CurtainsListener());
            controlView = v;
        } else if (TYPE_TV.equalsIgnoreCase(type)) {
            CVTVRemoteColtrol v = new CVTVRemoteColtrol(this);
            v.setCvtvRemoteColtrolListener(this);
            controlView = v;
        } else if (TYPE_DOOR_LOCK.equalsIgnoreCase(type)) {
            CVDoorLockControlView v = new CVDoorLockControlView(this);
            v.setListener(this);
            v.setDevicesInfo(devices.get(0));
            controlView = v;
        } else {
            ToastUtils.show(this, "不支持该设备");
            return;
        }
        content.removeAllViews();
        content.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onControlResult(boolean isSuccess) {
        if (controlView instanceof CVDoorLockControlView) {
            ((CVDoorLockControlView) controlView).setDoorStatus(isSuccess);
        }
        ToastUtils.show(this, isSuccess ? "操作成功" : "操作失败");
    }

    private void send(List<DevicesEntity> orders) {
        client.controlDevice(resvOrderId, receiveOrderId, device.getProviderId(), JsonUtils.getGson().toJson(orders));
    }

    private void sendToAll(String cmd, String value) {
        Map<String, String> cmdDetails = new HashMap<>();
        cmdDetails.put(cmd, value);
        List<DevicesEntity> orders = new ArrayList<>();
        for (DeviceItem item : devices) {
            DevicesEntity entity = new DevicesEntity();
            entity.setDeviceId(item.getDeviceId());
            entity.setDeviceType(item.getDeviceType());
            entity.setCmdDetails(cmdDetails);
            orders.add(entity);
        }
        send(orders);
    }

    @Override
    public void onLightsChanged(List<DevicesEntity> entity) {
        send(entity);
    }

    @Override
    public void onTemperatureChanged(int temperature) {
        sendToAll("SetTemp", String.valueOf(temperature));
    }

    @Override
    public void onWindSpeedChanged(String wind) {
        sendToAll("SetWind", wind);
    }

    @Override
    public void onModeChanged(String mode) {
        sendToAll("SetMode", mode);
    }

    @Override
    public void onPowerChanged(String powerState) {
        sendToAll(powerState, "1");
    }

    @Override
    public void onUp() {
        sendToAll("Key", "Up");
    }

    @Override
    public void onDown() {
        sendToAll("Key", "Down");
    }

    @Override
    public void onLeft() {
        sendToAll("Key", "Left");
    }

    @Override
    public void onRight() {
        sendToAll("Key", "Right");
    }

    @Override
    public void onOk() {
        sendToAll("Key", "Ok");
    }

    @Override
    public void onHome() {
        sendToAll("Key", "Home");
    }

    @Override
    public void onMenu() {
        sendToAll("Key", "Menu");
    }

    @Override
    public void onBack() {
        sendToAll("Key", "Back");
    }

    @Override
    public void onVolumeDown() {
        sendToAll("Key", "VolumeDown");
    }

    @Override
    public void onVolumeUp() {
        sendToAll("Key", "VolumeUp");
    }

    @Override
    public void onSwitch() {
        sendToAll("Key", "Power");
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onOpenRequest(DevicesEntity entity) {
        send(Collections.singletonList(entity));
    }

    private class CurtainsListener implements CVWindowCurtainsColtrol.WindowCurtainsListener {
        @Override
        public void onOpen() {
            sendToAll("Open", "1");
        }

        @Override
        public void onPause() {
            sendToAll("Pause", "1");
        }

        @Override
        public void onClose() {
            sendToAll("Close", "1");
        }
    }
}
