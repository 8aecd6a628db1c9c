package com.almenex.home.entity;

import java.io.Serializable;

/**
 * Main content of a home card: MainType 1 is an image, 2 a video.
 */
public class HomeMainObj implements Serializable {
    public int MainType;
    public String MainImgUrl;
    public String TextImgUrl;
    public String VideoUrl;
    public String MainRedirectkUrl;
}
