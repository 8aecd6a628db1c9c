/*
 * Serializable flight segment of an order request: arrival and departure airports, cities,
 * terminals and times, integer seat count, fees and prices, plus cabin, carrier, craft, flight
 * number, meal, product, sale and policy text fields.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;

public class FlightSegment implements Serializable {
    public String ArriveAirportCode, ArriveCityCode, ArriveTerminalID, ArriveTime;
    public int BookingSeatCount, BuildFee, FuelFee, Price, HZPrice;
    public String CabinClass, Carrier, CraftType, DepartAirportCode, DepartCityCode, DepartTerminalID, FlightNo, MealType, PID, PolicyId, ProductType, SaleType, SubClass, TGQPolicyRule, TakeOffTime;
}
