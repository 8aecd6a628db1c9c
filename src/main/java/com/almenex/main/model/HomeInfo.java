/*
 * Serializable wrapper for a list of banner items; the header-image accessors read and write the
 * entrance field.
 */
package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class HomeInfo implements Serializable {
    private List<HomeBannerInfo> entrance;

    public List<HomeBannerInfo> getHeaderImage() {
        return entrance;
    }

    public void setHeaderImage(List<HomeBannerInfo> list) {
        this.entrance = list;
    }
}
