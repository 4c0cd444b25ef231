// Stand-in for the UniPay SDK's order.
package com.unipay.beans;

public class PayValueBean {

	public final String orderInfo;
	public final int price;

	public PayValueBean(String vacCode, String customCode, String orderInfo, int price, String cpParam) {
		this.orderInfo = orderInfo;
		this.price = price;
	}
}
