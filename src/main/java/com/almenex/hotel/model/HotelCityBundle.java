/*
 * Groups a city name with its City and CityInfo objects so they can be passed together.
 */
package com.almenex.hotel.model;

import com.almenex.model.city.CityInfo;
import com.gallalia.entity.City;

public class HotelCityBundle {

    public String cityName;
    public City city;
    public CityInfo cityInfo;
}
