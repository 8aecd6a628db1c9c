/*
 * Serializable promotion record: name, end date, ticket number, project id, count, amount and two
 * URLs, with no logic.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class PromotionInfo implements Serializable{
	private static final long serialVersionUID = 3426827080151282396L;
	public String PromotionEndDate;
	public String PromotionName;
	public int ProjectID;
	public String CallbackURL;
	public int Count;
	public int Amount;
	public String PromotionTicketNo;
	public String TicketRulesURL;
}
