/*
 * Serializable breakfast voucher record with an int balance; its dates and status code are kept as
 * plain strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BreakfastInfo implements Serializable{
	private static final long serialVersionUID = -1186152864776896590L;
	public String TicketNo;//卡券号 
	public int Amount;//余额
	/**卡券状态码**/
	public String StatusCode;
	public String BeginDate;//生效日期
	public String EndDate;//过期日期
	public String BreakfasetDetailUrl;//卡券明细URL
	public String ActivityCode;//活动标识
}
