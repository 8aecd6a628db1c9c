/*
 * Serializable bean for a trip to be added, filled in ACTAddFlight.onSubmit from the selected
 * flight. It holds the depart and arrive city codes, station names, carrier code and short name,
 * planned times, and the flight number.
 */
package com.almenex.htrip.addtrip.model;

import java.io.Serializable;

public class AddAirTravelInfo implements Serializable {
    private String arriveCity;
    /**
     * Filled with the arrival airport name and terminal ID joined with no separator.
     */
    private String arriveStation;
    private String carrierCode;
    private String carrierShortName;
    /**
     * Receives the flight's departure city code rather than a city name.
     */
    private String departCity;
    private String departStation;
    /**
     * Copied unchanged from the flight's arrival date-time string; this class enforces no format.
     */
    private String planArriveTime;
    /**
     * Copied unchanged from the flight's departure date-time string; this class enforces no
     * format.
     */
    private String planDepartTime;
    /**
     * For a flight this holds the flight number.
     */
    private String trainFlightNumber;

    public String getArriveCity() {
        return arriveCity;
    }

    public void setArriveCity(String arriveCity) {
        this.arriveCity = arriveCity;
    }

    public String getArriveStation() {
        return arriveStation;
    }

    public void setArriveStation(String arriveStation) {
        this.arriveStation = arriveStation;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getCarrierShortName() {
        return carrierShortName;
    }

    public void setCarrierShortName(String carrierShortName) {
        this.carrierShortName = carrierShortName;
    }

    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public String getDepartStation() {
        return departStation;
    }

    public void setDepartStation(String departStation) {
        this.departStation = departStation;
    }

    public String getPlanArriveTime() {
        return planArriveTime;
    }

    public void setPlanArriveTime(String planArriveTime) {
        this.planArriveTime = planArriveTime;
    }

    public String getPlanDepartTime() {
        return planDepartTime;
    }

    public void setPlanDepartTime(String planDepartTime) {
        this.planDepartTime = planDepartTime;
    }

    public String getTrainFlightNumber() {
        return trainFlightNumber;
    }

    public void setTrainFlightNumber(String trainFlightNumber) {
        this.trainFlightNumber = trainFlightNumber;
    }
}
