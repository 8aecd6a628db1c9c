/*
 * Summary of one travel item in the trip list: scenario id and type, and two order sequence values
 * that HZOrderInfo reads. It also holds train or flight number, carrier code and short name,
 * depart and arrive stations, planned times as strings, use time, two page URLs and a list of
 * passenger strings.
 */
package com.almenex.htrip.multiphtrip.model.travel;

import java.io.Serializable;
import java.util.List;

public class TravelScenariolListHeader implements Serializable {
    private String ScenarioId;
    /**
     * HZOrderInfo keeps its own scenarioType set in its constructor, and nothing forces it to
     * match this value.
     */
    private int ScenarioType;
    private int OrderSeq1;
    private int OrderSeq2;
    private String TrainFlightNumber;
    private String CarrierCode;
    private String CarrierShortName;
    private String DepartStation;
    private String ArriveStation;
    private String PlanDepartTime;
    private String PlanArriveTime;
    /**
     * UseTime is a plain int, and no unit is stated in this class.
     */
    private int UseTime;
    private String TimeLinePageUrl;
    private String TransferUrl;
    private List<String> PassengerList;

    public String getScenarioId() {
        return ScenarioId;
    }

    public int getScenarioType() {
        return ScenarioType;
    }

    public int getOrderSeq1() {
        return OrderSeq1;
    }

    public int getOrderSeq2() {
        return OrderSeq2;
    }

    public String getTrainFlightNumber() {
        return TrainFlightNumber;
    }

    public String getCarrierCode() {
        return CarrierCode;
    }

    public String getCarrierShortName() {
        return CarrierShortName;
    }

    public String getDepartStation() {
        return DepartStation;
    }

    public String getArriveStation() {
        return ArriveStation;
    }

    public String getPlanDepartTime() {
        return PlanDepartTime;
    }

    public String getPlanArriveTime() {
        return PlanArriveTime;
    }

    public int getUseTime() {
        return UseTime;
    }

    public String getTimeLinePageUrl() {
        return TimeLinePageUrl;
    }

    public String getTransferUrl() {
        return TransferUrl;
    }

    public List<String> getPassengerList() {
        return PassengerList;
    }
}
