package com.gallalia.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID. The fields are private and are read through the accessors below.
 */
public class WalletNewInfo implements Serializable{

	/** 钱包是否开启 */
	private boolean IsActive;
	/** 钱包余额 */
	private String remainAmount;
	
	/**
	 * @return the isActive
	 */
	public boolean isActive()
	{
		return IsActive;
	}
	/**
	 * @param isActive the isActive to set
	 */
	public void setActive(boolean isActive)
	{
		IsActive = isActive;
	}
	/**
	 * @return the remainAmount
	 */
	public String getRemainAmount()
	{
		return remainAmount;
	}
	/**
	 * @param remainAmount the remainAmount to set
	 */
	public void setRemainAmount(String remainAmount)
	{
		this.remainAmount = remainAmount;
	}
	
}
