/*
 * Serializable holder for two display strings, IconInforamtion and BenefiyDescription, with no
 * logic.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class ReceiveOrderPaymentView implements Serializable{
	private static final long serialVersionUID = -7990669903261206476L;

	public String IconInforamtion;
	public String BenefiyDescription;
}
