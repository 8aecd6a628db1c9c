package com.almenex.home.entity;

import java.io.Serializable;

/**
 * A destination picture with its link. countsCurLine is how many pictures share its row (1 or 2).
 */
public class ImageItem implements Serializable {
    public int countsCurLine;
    public String imgUrl;
    public String linkUrl;
}
