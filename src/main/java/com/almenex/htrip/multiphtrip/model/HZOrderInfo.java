/*
 * One trip-list row that wraps either a hotel header or a travel header together with a scenario
 * type. It reads the two order sequence values from whichever header is present.
 */
package com.almenex.htrip.multiphtrip.model;

import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.htrip.multiphtrip.model.travel.TravelScenariolListHeader;

import java.io.Serializable;

/**
 * One row of the trip list: a hotel stay (type 0) or a travel item (its scenario type).
 */
public class HZOrderInfo implements Serializable {
    private ScenarioListHeader hotelOrderInfo;
    private TravelScenariolListHeader htripOrderInfo;
    private int scenarioType;

    /**
     * Only the hotel header is set here, so htripOrderInfo stays null.
     */
    public HZOrderInfo(ScenarioListHeader hotelOrderInfo, int scenarioType) {
        this.hotelOrderInfo = hotelOrderInfo;
        this.scenarioType = scenarioType;
    }

    /**
     * Only the travel header is set here, so hotelOrderInfo stays null.
     */
    public HZOrderInfo(TravelScenariolListHeader htripOrderInfo, int scenarioType) {
        this.htripOrderInfo = htripOrderInfo;
        this.scenarioType = scenarioType;
    }

    public ScenarioListHeader getHotelOrderInfo() {
        return hotelOrderInfo;
    }

    public TravelScenariolListHeader getHtripOrderInfo() {
        return htripOrderInfo;
    }

    public int getScenarioType() {
        return scenarioType;
    }

    public int getOrderSeq1() {
        // When the hotel header is null this falls back to the travel header, so a row built with
        // a null header of either kind throws NullPointerException here; getOrderSeq2 behaves the
        // same way.
        return hotelOrderInfo != null ? hotelOrderInfo.getOrderSeq1() : htripOrderInfo.getOrderSeq1();
    }

    public int getOrderSeq2() {
        return hotelOrderInfo != null ? hotelOrderInfo.getOrderSeq2() : htripOrderInfo.getOrderSeq2();
    }
}
