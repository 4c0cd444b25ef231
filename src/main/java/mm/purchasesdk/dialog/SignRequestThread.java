/*
 * Background thread that fetches a SignView from Purchase and hands it to the dialog's SignHandler
 * as message 100, keeping the fetch off the dialog's thread.
 */
package mm.purchasesdk.dialog;

import mm.purchasesdk.Purchase;

/**
 * 获取电子签名的线程
 * 取得后以消息100交给SignHandler显示
 */
class SignRequestThread extends Thread {

	final SignClickListener listener;

	SignRequestThread(SignClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		PurchaseDialog dialog = listener.dialog;
		// obtainMessage binds the handler, so sendToTarget delivers the view on the handler's
		// thread.
		dialog.signHandler.obtainMessage(100, Purchase.getInstance().requestSignView()).sendToTarget();
	}
}
