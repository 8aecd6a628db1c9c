/*
 * Serializable breakfast ticket result with no behaviour; the amount is an int and the dates are
 * strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BreakfastTicketResult implements Serializable{
	/**卡券号**/
	public String TicketNo;
	/**入账金额**/
	public int Amount;
	/**卡券状态码 **/
	public String StatusCode;
	/**生效日期**/
	public String BeginDate;
	/**过期日期**/
	public String EndDate;
	/**卡券使用规则**/
	public String UsedRules;
}
