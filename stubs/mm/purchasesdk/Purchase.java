// Stand-in for the MM purchase SDK: answers every order unpaid; only a test's setPaidForTest(true) makes it answer paid.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Purchase {

	private static final Purchase instance = new Purchase();
	private static boolean paidForTest;

	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(appId != null && appKey != null ? OnPurchaseListener.OK : OnPurchaseListener.FAILED);
	}

	public void order(Context context, String payCode, int quantity, String exData, OnPurchaseListener listener) {
		String orderId = UUID.randomUUID().toString();
		Log.i("Purchase", "order " + orderId + " " + payCode + " x" + quantity + (paidForTest ? ": paid (test)" : ": not paid"));
		listener.onBillingFinish(paidForTest ? OnPurchaseListener.OK : OnPurchaseListener.FAILED, orderId, payCode);
	}

	/** For tests only: whether the orders that follow answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
