/*
 * Serializable holder for brand display data: int drawable ids, a title, a description and an int
 * bgcolor, all in public fields.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class BrandInfo implements Serializable {
    private static final long serialVersionUID = 6411047713381640328L;
    public int drawableId;
    public String title;
    public String desc;
    public int brand_drawableId;
    public int bgcolor;
    public int bg_drawableId;
}
