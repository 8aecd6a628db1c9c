/*
 * One candidate room for self check-in: room number, preference strings and an Index. Index is the
 * only field with a setter, so it can be reassigned after loading.
 */
package com.almenex.htrip.htripv2.model;

import java.io.Serializable;
import java.util.List;

public class ScenarioRecommendSelfCheckinRoomInfo implements Serializable {
    private String RoomNo;
    private List<String> RoomHobby;
    private int Index;

    public String getRoomNo() {
        return RoomNo;
    }

    public List<String> getRoomHobby() {
        return RoomHobby;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        this.Index = index;
    }
}
