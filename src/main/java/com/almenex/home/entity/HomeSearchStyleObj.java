/*
 * Serializable search bar style: an icon, default text, a shadow switch with colour, offsets and
 * radius as strings, a text colour, and a list of HomeSearchListObj entries.
 */
package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

public class HomeSearchStyleObj implements Serializable {
    public String MainIcon;
    public String DefaultText;
    public boolean Shadow;
    public String ShadowColor;
    public String ShadowOffsetX;
    public String ShadowOffsetY;
    public String ShadowRadius;
    public String TextColor;
    public String Slash;
    public String WhiteLine;

    public List<HomeSearchListObj> SearchList;

}
