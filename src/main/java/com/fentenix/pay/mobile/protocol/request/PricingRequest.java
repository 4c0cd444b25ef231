/*
 * Posted as Pricing with the order string; the PricingResponse carries the amount and the charge
 * data.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.PricingResponse;

public class PricingRequest extends BaseRequest {
	/** The order as the game gave it (PayRequest.toString()). */
	public String payInfo;

	public PricingRequest() {
		super("Pricing", PricingResponse.class);
	}
}
