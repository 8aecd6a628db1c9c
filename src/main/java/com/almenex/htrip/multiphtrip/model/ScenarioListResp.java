/*
 * Top-level trip-list response holding hotel scenarios, travel scenarios and one recommended
 * operation, all read-only. HZOrderInfo can wrap an item from either list as one row type.
 */
package com.almenex.htrip.multiphtrip.model;

import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.htrip.multiphtrip.model.travel.TravelScenariolListHeader;
import java.io.Serializable;
import java.util.List;

public class ScenarioListResp implements Serializable {
    /**
     * An unset list is null rather than empty, so callers should check it before iterating.
     */
    private List<ScenarioListHeader> HotelScenarioList;
    private List<TravelScenariolListHeader> TravelScenarioList;
    private ScenarioRecommendOperation RecommendOperation;

    public List<ScenarioListHeader> getHotelScenarioList() {
        return HotelScenarioList;
    }

    public List<TravelScenariolListHeader> getTravelScenarioList() {
        return TravelScenarioList;
    }

    public ScenarioRecommendOperation getRecommendOperation() {
        return RecommendOperation;
    }
}
