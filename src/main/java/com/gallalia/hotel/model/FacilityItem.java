/*
 * Serializable holder of three public strings, each null until assigned.
 */
package com.gallalia.hotel.model;

import java.io.Serializable;

/**
 * description：酒店设施和服务item
 */
public class FacilityItem implements Serializable {
	public String title;
	public String ImgUrl;// 图标地址
	public String Name;// 名称
}
