// Stand-in for the MM purchase SDK's result listener, which NewPuzzle's IAPListener implements.
package mm.purchasesdk;

public interface PurchaseListener {

	/** Result code of a finished init or a paid order. Any other code is not paid. */
	int OK = 1;
	/** Result code of a failed init or an unpaid order. */
	int FAILED = 2;

	void onInitResult(int code);

	void onOrderResult(int code, String orderId, String payCode);
}
