/*
 * Carries the fields of a WeChat mini-program share as a Serializable bean, so it can travel in an
 * Intent or Bundle. It has only plain getters and setters with no checks, and every field is null
 * until set.
 */
package com.almenex.model;

import java.io.Serializable;

/**
 * A WeChat mini-program share: page path, title, description, picture, fallback web page and the program's id.
 */
public class ShareWXMiniProgramInfo implements Serializable {

    private String path;
    private String title;
    private String des;
    private String picUrl;
    /**
     * Page opened instead when the mini-program cannot be.
     */
    private String webpageUrl;
    private String openID;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
