/*
 * Serializable city data: an IsOK flag, city groups keyed by Key, and a separate hot-city list.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainCityInfo implements Serializable {
    public boolean IsOK;
    public ArrayList<CityAirportGroup> CityGroupList;
    public ArrayList<FlightBase_CityAirport> HotCityList;
}
