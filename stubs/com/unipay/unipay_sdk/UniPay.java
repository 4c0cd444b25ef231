// Stand-in for the UniPay SDK: answers every payment failed (2, unpaid); only a test's setPaidForTest(true) makes it answer paid (1).
package com.unipay.unipay_sdk;

import android.content.Context;
import android.util.Log;

import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;

public class UniPay {

	public interface UniPayCallBack {
		void PayResult(int result, String msg);
	}

	private static final UniPay instance = new UniPay();
	private static boolean paidForTest;

	public static UniPay getInstance() {
		return instance;
	}

	public void init(Context context, GameBaseBean gameBean) {
	}

	public void setCpOtherPay(boolean cpOtherPay) {
	}

	public void setPaySelected(boolean first, boolean second) {
	}

	public void pay(Context context, PayValueBean value, UniPayCallBack callBack) {
		Log.i("UniPay", "pay " + value.orderInfo + " " + value.price + (paidForTest ? ": paid (test)" : ": not paid"));
		if (paidForTest) {
			callBack.PayResult(1, value.orderInfo);
		} else {
			callBack.PayResult(2, "支付失败");
		}
	}

	/** For tests only: whether the payments that follow answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
