/*
 * Plain options for a screen's toolbar: title, left title and navigation.
 */
package com.netease.nim.uikit.model;

public class ToolBarOptions {
    public String titleString;
    public String leftTitleString;
    public boolean isNeedNavigate = true;
}
