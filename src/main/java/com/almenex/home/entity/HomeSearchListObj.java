/*
 * Serializable search entry with display text, shadow, colour, opacity, icon and target URL
 * strings.
 */
package com.almenex.home.entity;

import java.io.Serializable;

public class HomeSearchListObj implements Serializable {
    public String Text;
    public String Shadow;
    public String TextColor;
    public String Opacity;
    public String SearchEntranceIcon;
    public String TargetUrl;
}
