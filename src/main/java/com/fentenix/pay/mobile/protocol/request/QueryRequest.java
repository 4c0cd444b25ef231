/*
 * Posted as Query with an order id and answered in the ChargeQueryResponse shape.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.ChargeQueryResponse;

public class QueryRequest extends BaseRequest {
	public String orderId;

	public QueryRequest() {
		super("Query", ChargeQueryResponse.class);
	}
}
