/*
 * Holds how many rooms must be chosen for self check-in and the candidate rooms; nothing here
 * checks that count against the list size.
 */
package com.almenex.htrip.htripv2.model;

import java.io.Serializable;
import java.util.List;

public class ScenarioRecommendSelfCheckin implements Serializable {
    private int NeedChooseRoomCnt;
    private List<ScenarioRecommendSelfCheckinRoomInfo> Rooms;

    public int getNeedChooseRoomCnt() {
        return NeedChooseRoomCnt;
    }

    public List<ScenarioRecommendSelfCheckinRoomInfo> getRooms() {
        return Rooms;
    }
}
