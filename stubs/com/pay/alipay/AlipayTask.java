// Stand-in for the Alipay app-pay SDK wrapper (billing service), the copy under the package that
// the common pay screen imports: it hands on to com.payment.alipay.AlipayTask, which answers unpaid.
package com.pay.alipay;

public class AlipayTask extends com.payment.alipay.AlipayTask {
}
