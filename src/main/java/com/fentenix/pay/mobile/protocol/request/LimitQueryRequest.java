/*
 * Posted as LimitQuery with only the session stamp and answered as PayLimitResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.PayLimitResponse;

public class LimitQueryRequest extends BaseRequest {
	public LimitQueryRequest() {
		super("LimitQuery", PayLimitResponse.class);
	}
}
