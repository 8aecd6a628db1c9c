package com.almenex.customerneed.model;

import com.gallalia.R;

import java.io.Serializable;

/**
 * One service or item that can be called for or borrowed.
 */
public class ToolsServiceEntity implements Serializable {
    private int categoryId;
    private String categoryName;
    private String unit;
    public int color = R.color.white;
    public boolean isSelect;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUnit() {
        return unit;
    }
}
