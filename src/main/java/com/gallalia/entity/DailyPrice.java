/*
 * One date-and-price pair; GetReceiveTotalArrearageResult keeps a list of these.
 */
package com.gallalia.entity;

import java.io.Serializable;

	public class DailyPrice implements Serializable {

		public String Key; // 日期;
		public float Value;//每天价格
	}
