/*
 * Serializable home-page payload: version and refresh flags, a bottom object and the list of
 * DataListObj entries.
 */
package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

public class HomeDataObj implements Serializable {
    public String Version;
    public boolean NeedToRefresh;
    public boolean HasFind;

    public boolean hasWantedHotels;
    public BottomObj Bottom;
    public List<DataListObj> DataList;
}
