package com.gallalia.pay;

import java.io.Serializable;

/**
 * 支付信息的基类。
 */
public class PayManager implements Serializable {
}
