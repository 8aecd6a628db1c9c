/*
 * Serializable flight record: departure and arrival airport, city, time and terminal text, carrier
 * and craft, integer build and fuel fees, a cabin list with a lowest-price cabin and a separate
 * checkCabinInfo, sell-out flag, data source and flightType.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class FlightInfo implements Serializable {
    public String ArrvAirportCode, ArrvAirportName, ArrvCityCode, ArrvCityName, ArrvDateTime, ArrvTerminalID;
    public int BuildFee;
    public List<CabinInfo> CabinInfoList;
    public String CarrierCode, CarrierName, CraftType;
    public int DataSource;
    public String DeptAirportCode, DeptAirportName, DeptCityCode, DeptCityName, DeptDateTime, DeptTerminalID, FlightNumber;
    public int FuelFee;
    public boolean IsSellOut;
    public CabinInfo LowestPriceCabin;
    public String MealDesc, PunctualityRate, TGQPolicyRule;
    public CabinInfo checkCabinInfo;
    public String flightType;
}
