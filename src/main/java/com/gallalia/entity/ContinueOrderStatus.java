/*
 * Serializable result holding an int Success value and a list of ReceiveOrderPaymentView entries.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 支付成功后查询连台信息
 */
@SuppressWarnings("serial")
public class ContinueOrderStatus implements Serializable {
	private static final long serialVersionUID = -2539359078576929790L;

	public int Success;
	public List<ReceiveOrderPaymentView> ListContent;

}
