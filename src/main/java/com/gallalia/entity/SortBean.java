/*
 * Plain sort option with a code, a label, an id and an optional sortBy key; it is not
 * Serializable.
 */
package com.gallalia.entity;

public class SortBean {
	public int sortCode;
	public String sortDesc;
	public int sortId;
	public String sortBy;
	public SortBean() {
	}
	/**
	 * Leaves sortBy null; the four-argument form sets it as well.
	 */
	public SortBean(int sortCode, String sortDesc, int sortId) {
		super();
		
		this.sortCode = sortCode;
		this.sortDesc = sortDesc;
		this.sortId = sortId;
	}
	public SortBean(int sortCode, String sortDesc, int sortId,String sortBy) {
		super();
		this.sortCode = sortCode;
		this.sortDesc = sortDesc;
		this.sortId = sortId;
		this.sortBy = sortBy;
	}
	
}
