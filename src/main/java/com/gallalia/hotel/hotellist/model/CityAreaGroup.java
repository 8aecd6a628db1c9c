/*
 * Serializable record of one area group: its area type, its display name, and a flag saying
 * whether the group is in use. Values come through the two-argument constructor or the setters.
 */
package com.gallalia.hotel.hotellist.model;

import java.io.Serializable;

/**
 *  城市区域父分类
 *
 */
public class CityAreaGroup implements Serializable 
{
	
	private String areaType; //区域类型
	private String groupName;	// 父分类名称
	/**
	 * Starts false, and neither constructor sets it. Only setUsed changes it.
	 */
	private boolean used = false;  //用于表示该分类下是否受客户选中
	
	public CityAreaGroup() {}
	
	public CityAreaGroup(String areaType, String groupName) {
		this.areaType = areaType;
		this.groupName = groupName; 
	}
	
	/**
	 *  区域类型
	 */
	public String getAreaType() {
		return areaType;
	}
	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}
	
	/**
	 *  父分类名称
	 */
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 *  父分类下是否有选中的二级item项
	 */
	public boolean getUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	/**
	 * The used flag is left out of this text.
	 */
	@Override
	public String toString() {
		return "CityAreaGroup{" +
				"areaType='" + areaType + '\'' +
				", groupName='" + groupName + '\'' +
				'}';
	}
}
