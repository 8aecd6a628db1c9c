/*
 * Serializable area within a city. The hot flag isHot is a string, and checkBrandName and
 * inputKeyWord hold text related to the search box.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 城市的区域资料类
 * 
 *
 */
@SuppressWarnings("serial")
public class CityArea  implements Serializable
{
	private static final long serialVersionUID = 1017288142168118913L;
	public String CityCode;
	public String areaCode;
	public String areaName;
	public String areaType;
	public String KeyWord;
	public String KeyWordGEOInfo;
	/**多品牌地址检查搜索后移动到当前搜索框显示关键字 **/
	public String checkBrandName;
	public String inputKeyWord;
	public String isHot;
}
