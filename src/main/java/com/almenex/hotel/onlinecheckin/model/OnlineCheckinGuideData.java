/*
 * Guide content for ActOnlineCheckinGuide: a title and the item list handed to its adapter.
 */
package com.almenex.hotel.onlinecheckin.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckinGuideData implements Serializable {

    public String Title;
    public List<OnlineCheckinGuideItem> Items;
}
