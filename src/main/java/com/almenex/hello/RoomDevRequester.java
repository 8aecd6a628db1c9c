package com.almenex.hello;

import android.content.Context;

import com.almenex.guestcontrol.model.RoomDevList;
import com.almenex.home.model.Chat163ScenarioAllTeamResp;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the member's IM teams (type 1) and the room's devices (type 2) for the Hello page.
 */
public class RoomDevRequester implements RequestCallback2 {

    public interface RoomDevListener {
        void onTeamsLoaded(Chat163ScenarioAllTeamResp scenarioData);

        void onRoomDevsLoaded(RoomDevList roomDevList);
    }

    private final Context context;
    private RoomDevListener listener;

    public RoomDevRequester(Context context) {
        this.context = context;
    }

    public void setListener(RoomDevListener listener) {
        this.listener = listener;
    }

    public void requestAllTeamIds() {
        ApiClient.sendRequest(context, new RequestInfo(1, "/local/Scenario/GetAllTeamId/", null,
                new BaseResponse(), this, false), Chat163ScenarioAllTeamResp.class);
    }

    public void requestRoomDevs(String resvOrderId, String receiveOrderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("resvOrderId", resvOrderId);
            json.put("receiveOrderId", receiveOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest(context, new RequestInfo(2, "/client/hzCloud/getListRoomDev/", json,
                new BaseResponse(), this, true), RoomDevList.class);
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId) {
        if (listener == null) {
            return false;
        }
        if (requestId == 1) {
            listener.onTeamsLoaded(response.getData() instanceof Chat163ScenarioAllTeamResp
                    ? (Chat163ScenarioAllTeamResp) response.getData() : null);
        } else if (requestId == 2) {
            listener.onRoomDevsLoaded(response.getData() instanceof RoomDevList
                    ? (RoomDevList) response.getData() : null);
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int requestId) {
        if (listener != null && requestId == 2) {
            listener.onRoomDevsLoaded(null);
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestId) {
        return false;
    }
}
