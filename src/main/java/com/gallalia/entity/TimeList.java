/*
 * Year, month and display text as strings; not Serializable.
 */
package com.gallalia.entity;

public class TimeList {
	/** 年 */
	public String year;
	/** 月 */
	public String month;
	/** 显示 */
	public String desc;
	
	public TimeList() {
	
	}
}
