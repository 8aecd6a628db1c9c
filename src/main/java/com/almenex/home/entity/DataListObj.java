/*
 * Serializable holder for one home-page data entry, grouping main, login and search style objects
 * with bubble colours, flags and icon strings.
 */
package com.almenex.home.entity;

import java.io.Serializable;

public class DataListObj implements Serializable {
    public HomeMainObj Main;
    public HomeLoginStyleObj Login;
    public HomeSearchStyleObj Search;

    public String BubbleTextColor;
    public String BubbleBackColor;
    public boolean PreloadItem;
    public boolean isLike;
    public boolean isFind;

    public String DefaultUserHead;//默认头像
    public String QRIcon;//二维码扫描
}
