/*
 * Describes one recommended action that ScenarioListResp carries beside its hotel and travel
 * lists. It holds a numeric type and name, the hotel scenario and hotel it concerns, and flags for
 * hotel comments and order sharing. It also has display texts, a show mode, and optional modules
 * for cleaner award, online check-in, room selection, order sharing and self check-in.
 */
package com.almenex.htrip.htripv2.model;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckInModule;
import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import java.io.Serializable;

public class ScenarioRecommendOperation implements Serializable {
    private int RecommendType;
    private String RecommendName;
    private ScenarioListHeader ScenarioData;
    private HotelSimpleInfo HotelSimpleInfo;
    /**
     * Boolean flags are false when unset, and int fields such as RecommendType and ShowMode are 0.
     */
    private boolean CanCommentHotel;
    private boolean CanShareOrder;
    /**
     * The share request is kept as a raw string, and nothing in this class parses it.
     */
    private String ShareOrderRequest;
    private CleanerAward CleanerAward;
    /**
     * This is separate from the same-named fields in CleanerAward and HotelSimpleInfo, and each
     * object keeps its own value.
     */
    private String DefaultTitleText;
    private String HotelCommentDefaultText;
    private String SubmitButtonText;
    private int ShowMode;
    private OnlineCheckInModule OnlineCheckinModule;
    private RoomSelectModule RoomSelectModule;
    private OrderShareModel OrderShareModel;
    private ScenarioRecommendSelfCheckin ScenarioRecommendSelfCheckin;

    public int getRecommendType() {
        return RecommendType;
    }

    /**
     * Only RecommendType, RoomSelectModule and OrderShareModel have setters, so they are the only
     * fields that can change after the object is built.
     */
    public void setRecommendType(int recommendType) {
        this.RecommendType = recommendType;
    }

    public String getRecommendName() {
        return RecommendName;
    }

    public ScenarioListHeader getScenarioData() {
        return ScenarioData;
    }

    public HotelSimpleInfo getHotelSimpleInfo() {
        return HotelSimpleInfo;
    }

    public boolean isCanCommentHotel() {
        return CanCommentHotel;
    }

    public boolean isCanShareOrder() {
        return CanShareOrder;
    }

    public String getShareOrderRequest() {
        return ShareOrderRequest;
    }

    public CleanerAward getCleanerAward() {
        return CleanerAward;
    }

    public String getDefaultTitleText() {
        return DefaultTitleText;
    }

    public String getHotelCommentDefaultText() {
        return HotelCommentDefaultText;
    }

    public String getSubmitButtonText() {
        return SubmitButtonText;
    }

    public int getShowMode() {
        return ShowMode;
    }

    public OnlineCheckInModule getOnlineCheckinModule() {
        return OnlineCheckinModule;
    }

    public RoomSelectModule getRoomSelectModule() {
        return RoomSelectModule;
    }

    public void setRoomSelectModule(RoomSelectModule roomSelectModule) {
        this.RoomSelectModule = roomSelectModule;
    }

    public OrderShareModel getOrderShareModel() {
        return OrderShareModel;
    }

    public void setOrderShareModel(OrderShareModel orderShareModel) {
        this.OrderShareModel = orderShareModel;
    }

    public ScenarioRecommendSelfCheckin getScenarioRecommendSelfCheckin() {
        return ScenarioRecommendSelfCheckin;
    }
}
