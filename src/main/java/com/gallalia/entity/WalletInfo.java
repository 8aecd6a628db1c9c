/*
 * Serializable wallet summary: a double balance, a detail URL and an active flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class WalletInfo implements Serializable{

	private static final long serialVersionUID = 4307390671408752022L;
	public double WalletBalance;
	public String DetailURL;
	public boolean IsActive;
}
