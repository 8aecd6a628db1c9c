/*
 * Holds a payment result: a success flag, a raw data string and a page URL.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 支付返回的信息
 *
 */
public class PayReturnInfo implements Serializable {

	public String Data;
	public boolean IsSuccess;// 支付是否成功。
	public String PayUrl;// 需要打开的页面。
}
