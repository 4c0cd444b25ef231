package com.renvanex.puzzle;

import android.os.Message;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;

/**
 * Receives the MM purchase SDK's results: once init finishes it places the order that
 * pay_YDMMSDK asked for, hands each result to IAPHandler, and tells the game of a paid order.
 */
public class IAPListener implements OnPurchaseListener {

	private NewPuzzle context;
	private IAPHandler iapHandler;

	public IAPListener(NewPuzzle context, IAPHandler iapHandler) {
		this.context = context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d("IAPListener", "Init finish, status code = " + code);
		if (code != OK) {
			Message.obtain(iapHandler, IAPHandler.INIT_FINISH, "初始化失败：" + code).sendToTarget();
			return;
		}
		context.start_YDMMPay();
	}

	@Override
	public void onBillingFinish(int code, final String orderId, final String payCode) {
		Log.d("IAPListener", "billing finish, status code = " + code);
		String result = code == OK ? "订购成功" : "订购失败：" + code;
		Message.obtain(iapHandler, IAPHandler.BILLING_FINISH, result).sendToTarget();
		if (code == OK) {
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					context.FinishPayNotifyYDMM(orderId, context.getExData(), context.getMMChargeType(), payCode);
				}
			});
		}
	}
}
