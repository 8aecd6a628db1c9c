/*
 * Serializable ticket id with a flag for whether wallet payment is allowed.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class TicketEntity implements Serializable{

	private static final long serialVersionUID = 8702350807099610912L;
	public String TicketID;
	public boolean AllowUseWallet;
}
