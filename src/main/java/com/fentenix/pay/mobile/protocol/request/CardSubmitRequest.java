/*
 * Posted as CardSubmit with the card's number, password, type, channel, both amounts and the trade
 * id, and answered with a plain BaseResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** Pays the trade's recharge by card; the password is DES-encrypted. */
public class CardSubmitRequest extends BaseRequest {
	public String cardNo;
	public String cardPassword;
	public int cardType;
	public int cardChannel;
	public int cardAmount;
	public int chargeAmount;
	public String tradeId;

	public CardSubmitRequest() {
		super("CardSubmit", BaseResponse.class);
	}
}
