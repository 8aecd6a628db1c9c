/*
 * Serializable card type with a code and a name, and a selection flag that starts false.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 卡类型
 */
@SuppressWarnings("serial")
public class CardType implements Serializable {
	private static final long serialVersionUID = -3227207187614161058L;

	public boolean isSelected = false;
	public String code,name;

}
