/*
 * Serializable text-only summary of one flight leg inside an order entry.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class FlightListInfo implements Serializable {
    public String ArrAirportName, ArrCityName, ArrTerminal, CabinClass, DepAirportName, DepCityName, DepTeriminal, FlightNo, PlaneCode, TakeOffTime;
}
