/*
 * Serializable wrapper holding the list of banner adverts.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class FlightBannerInfo implements Serializable {
    public List<FlightBannerAdvertListEntity> AdvertList;
}
