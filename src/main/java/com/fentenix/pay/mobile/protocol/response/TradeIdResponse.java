/*
 * Prepay answer carrying the trade id of the new recharge.
 */
package com.fentenix.pay.mobile.protocol.response;

public class TradeIdResponse extends BaseResponse {
	public String tradeId;

	public String getTradeId() {
		return tradeId;
	}
}
