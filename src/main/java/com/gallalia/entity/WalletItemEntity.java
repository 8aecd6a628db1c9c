/*
 * One wallet record with the amount and dates as strings, an int status code and names.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class WalletItemEntity implements Serializable{
	public String DateTimeString;
	public String Amount;
	public int StatusCode;
	public String OperateTypeName;
	public String CampaignName;
	public String UseDeadLine;
}
