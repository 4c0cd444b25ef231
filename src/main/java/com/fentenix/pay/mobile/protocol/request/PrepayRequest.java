/*
 * Posted as Prepay with the amount, the pay and charge types, the app id and the channel, and
 * answered as TradeIdResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.TradeIdResponse;

/** Asks the server for the trade id of a recharge of {@code amount} fen. */
public class PrepayRequest extends BaseRequest {
	public int amount;
	public int payType;
	public String appId;
	public int chargeType;
	public int channelId;

	public PrepayRequest() {
		super("Prepay", TradeIdResponse.class);
	}
}
