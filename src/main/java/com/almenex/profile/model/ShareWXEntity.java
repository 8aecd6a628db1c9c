package com.almenex.profile.model;

import java.io.Serializable;

/**
 * Each _Rent field pairs with the plain field of the same stem, for the booking share.
 */
public class ShareWXEntity implements Serializable {
    public String XCXTitle; //分享小程序-标题
    public String XCXDes; //分享小程序-内容
    public String XCXTitle_Rent;//酒店预定
    public String XCXId;//小程序 ID
    public String XCXPath;//小程序 页面路径
    public String XCXWebpageUrl;//不支持小程序微信就低版本显示。这里是网页路径
    public String XCXPicUrl;//小程序新版本的预览图
    public String XCXPath_Rent;//小程序 酒店预定页面路径
    public String XCXWebpageUrl_Rent;//不支持小程序微信就低版本显示。这里是网页路径
}
