package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** Pays the trade's recharge by Shenzhoufu card; the password is DES-encrypted. */
public class ShenzhoufuChargeRequest extends BaseRequest {
	public String cardNo;
	public String cardPassword;
	public int cardChannel;
	public int cardAmount;
	public int chargeAmount;
	public String tradeId;

	public ShenzhoufuChargeRequest() {
		super("ShenzhoufuCharge", BaseResponse.class);
	}
}
