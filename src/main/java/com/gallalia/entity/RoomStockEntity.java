/*
 * Serializable pairing of a business date string with an integer stock count.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 直加房型时，存放库存信息的对象
 */
public class RoomStockEntity implements Serializable
{
	private static final long serialVersionUID = 1855499449195848805L;
	/** 日期 */
	public String BizDate;
	/** 库存 */
	public int Count;
}
