// Stand-in for the Egame SMS billing SDK: sends no SMS and answers every payment failed (unpaid); only a test's setPaidForTest(true) makes it answer paid.
package com.egame.webfee;

import android.content.Context;
import android.util.Log;

public class EgameFee {

	private static EgameFeeResultListener listener;
	private static boolean paidForTest;

	public static void init(Context context, EgameFeeResultListener resultListener, int mode, String channelId, String gameId) {
		listener = resultListener;
	}

	public static void payBySms(int userId, int money, boolean showTips) {
		Log.i("EgameFee", "payBySms " + userId + " " + money + (paidForTest ? ": paid (test)" : ": not paid"));
		if (paidForTest) {
			listener.egameFeeSucceed(userId, money, EgameFeeChannel.SMS);
		} else {
			listener.egameFeeFailed();
		}
	}

	/** For tests only: whether the payments that follow answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
