package com.almenex.home.model;

import java.io.Serializable;

/**
 * One entry of the bottom bubble. DataId 101 is an activity, 102 the company card, any other a
 * link.
 */
public class BubbleListObj implements Serializable {
    public int DataId;
    public String Title;
    public String Icon;
    public String TargetUrl;
}
