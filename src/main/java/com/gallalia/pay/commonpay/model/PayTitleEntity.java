package com.gallalia.pay.commonpay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付标题信息
 */
public class PayTitleEntity implements Serializable {

	/**
	 * 支付标题
	 **/
	public String Title;

	/**
	 * 标题信息
	 **/
	public List<String> Infoes;
}
