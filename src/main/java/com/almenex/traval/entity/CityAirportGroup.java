/*
 * Serializable group pairing a Key string with a list of FlightBase_CityAirport entries.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityAirportGroup implements Serializable {
    public String Key;
    public ArrayList<FlightBase_CityAirport> CityList;
}
