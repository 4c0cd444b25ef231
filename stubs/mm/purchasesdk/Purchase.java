// Stand-in for the MM purchase SDK: an order opens the signature dialog and answers unpaid; only a test's setPaidForTest(true) makes a signed order answer paid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ccit.mmwlan.vo.SignView;

import java.util.UUID;

import mm.purchasesdk.dialog.PurchaseDialog;

public class Purchase {

	private static final Purchase instance = new Purchase();
	private static boolean paidForTest;

	private String appId;
	private String appKey;
	private SignView signView;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, PurchaseListener listener) {
		listener.onInitResult(appId != null && appKey != null ? PurchaseListener.OK : PurchaseListener.FAILED);
	}

	public void order(Context context, final String payCode, int quantity, String exData, final PurchaseListener listener) {
		final String orderId = UUID.randomUUID().toString();
		// The signature dialog sends message 5 with the sign view, which carries the order's result code.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					int code = ((SignView) msg.obj).getResultCode();
					Log.i("Purchase", "order " + orderId + " " + payCode + ": " + code);
					listener.onOrderResult(code, orderId, payCode);
				}
			}
		};
		signView = new SignView("订购 " + payCode + " ×" + quantity + "，请输入签名", new SignView.Listener() {
			@Override
			public void onSign(SignView view, String sign) {
				// A signature pays nothing here: unpaid, unless a test set the stand-in paid.
				view.setResultCode(paidForTest ? PurchaseListener.OK : PurchaseListener.FAILED);
				handler.obtainMessage(5, view).sendToTarget();
			}
		});
		new PurchaseDialog(context, signView, handler).show();
	}

	/** The sign view of the open order, as the signature dialog requests it. */
	public SignView requestSignView() {
		return signView;
	}

	/** For tests only: whether the orders signed from now on answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
