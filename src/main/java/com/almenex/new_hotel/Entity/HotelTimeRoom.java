/*
 * Room entry for time-based stays holding a room number and a list of feature strings, with a
 * helper that builds a short display string from the first features.
 */
package com.almenex.new_hotel.Entity;

import com.gallalia.Common.StringUtils;

import java.io.Serializable;
import java.util.List;

public class HotelTimeRoom implements Serializable{
    public String RoomNo;
    public List<String> RoomFeatures;

    /**
     * Shows at most two features, each followed by two spaces: ["A","B","C"] gives "A  B  ", ["A"]
     * gives "A  ", and an empty list gives "".
     */
    public String roomFeatStr(){
        StringBuffer str = new StringBuffer();
        if (!StringUtils.isEmptyCollection(RoomFeatures)) {
            int maxCount;
            int count = RoomFeatures.size();
            if (RoomFeatures.size()>=3){
                maxCount = 2;
            }else{
                maxCount = count;
            }
            for (int i=0;i<maxCount;i++){
                str.append(RoomFeatures.get(i)+"  ");
            }
        }
        return str.toString();
    }

}
