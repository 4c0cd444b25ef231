/*
 * Each callback logs its code and turns it into a user message sent to IAPHandler. Only OK moves
 * the flow on: a successful init calls start_YDMMPay, and a successful order calls
 * FinishPayNotifyYDMM with the game's extra data and charge type.
 */
package com.renvanex.puzzle;

import android.os.Message;
import android.util.Log;

import mm.purchasesdk.PurchaseListener;

/**
 * Receives the MM purchase SDK's results: once init finishes it places the order that
 * pay_YDMMSDK asked for, hands each result to IAPHandler, and tells the game of a paid order.
 */
public class IAPListener implements PurchaseListener {

	private NewPuzzle context;
	private IAPHandler iapHandler;

	public IAPListener(NewPuzzle context, IAPHandler iapHandler) {
		this.context = context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitResult(int code) {
		Log.d("IAPListener", "init result " + code);
		// OK comes from PurchaseListener; on any other code the order is never placed and only the
		// failure text with its code is shown.
		if (code != OK) {
			Message.obtain(iapHandler, IAPHandler.INIT_RESULT, "初始化失败：" + code).sendToTarget();
			return;
		}
		context.start_YDMMPay();
	}

	@Override
	public void onOrderResult(int code, final String orderId, final String payCode) {
		Log.d("IAPListener", "order result " + code);
		// The toast is sent for every outcome, including failures, before the success-only
		// notification below.
		String result = code == OK ? "订购成功" : "订购失败：" + code;
		Message.obtain(iapHandler, IAPHandler.ORDER_RESULT, result).sendToTarget();
		if (code == OK) {
			// FinishPayNotifyYDMM is queued with runOnGLThread instead of running on the
			// callback's thread; orderId and payCode are final so the Runnable can capture them.
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					context.FinishPayNotifyYDMM(orderId, context.getExData(), context.getMMChargeType(), payCode);
				}
			});
		}
	}
}
