/*
 * Carries one recharge through the charge query: tradeId goes in, and the query fills amount on
 * success, or pending, orderId and chargeType while the charge is still on its way.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.result;

/** A recharge: the trade that the charge query asks about, then what it answered. */
public class ChargeResultArgs {
	public String tradeId;
	public boolean isCharge;
	public boolean pending;
	public String orderId;
	public int chargeType;
	/** The amount charged, in fen. */
	public int amount;
}
