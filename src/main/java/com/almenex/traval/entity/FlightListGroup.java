/*
 * Serializable group of FlightInfo entries tagged with an integer OrigDestSeqID.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class FlightListGroup implements Serializable {
    public int OrigDestSeqID;
    public List<FlightInfo> FlightInfoList;
}
