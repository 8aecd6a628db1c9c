package com.almenex.found.model;

import java.io.Serializable;

/**
 * One article of the "Found" feed. isDefault marks the placeholder rows shown before the feed
 * arrives.
 */
public class FoundCategoryInfo implements Serializable {
    private String id;
    private String title;
    private String summary;
    private String imgUrl;
    private String linkUrl;
    private String categoryName;
    private int read;
    private int like;
    public int Share;
    public boolean IsLike;
    public int model;
    public transient boolean isDefault;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getRead() {
        return read;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
