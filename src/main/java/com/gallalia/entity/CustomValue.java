/*
 * Serializable holder of four string fields, carried by GuestInfo in its CustomValue field.
 */
package com.gallalia.entity;

import java.io.Serializable;

	public class CustomValue implements Serializable {

		private static final long serialVersionUID = -4429846364015794056L;
		// 是否显示当前酒店下单赠送线上首单券
		public String FirstLoginCouponContent ;
		public String IsLegalName  ;
		public String ExistloginLog  ;
		public String IsNameAltered  ;
	}
