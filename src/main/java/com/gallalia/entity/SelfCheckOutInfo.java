/*
 * Serializable self-checkout data: stay details, invoice options, status fields and a float total.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class SelfCheckOutInfo implements Serializable{

	private static final long serialVersionUID = -3631504626730932428L;
	public String HotalName;
	public String InDate;
	public String OutDate;
	public String Name;
	public String RoomTypeName;
	public String RoomType;
	public String RoomNum;
	public int InvoiceType;
	public String msg;
	public int status;
	public List<InvoiceTitle> InvoiceList;
	public int flag;
	public float Total;
	/**
	 * Shares its name with the InvoiceTitle type; in this class a bare InvoiceTitle in an
	 * expression means this string.
	 */
	public String InvoiceTitle;
	public String InvoiceContent;
	public String CurrentDate;
}
