/*
 * Handles clicks on the purchase dialog's buttons by view id: 3 starts a background sign request
 * when submission is allowed, 4 submits the signature when valid, and 5 cancels; other ids do
 * nothing.
 */
package mm.purchasesdk.dialog;

import android.os.Message;
import android.view.View;

class SignClickListener implements View.OnClickListener {

	final PurchaseDialog dialog;
	
	SignClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 3:
			if(dialog.canSubmit()) {
				dialog.showProgress();
				// The thread is given this listener, not the dialog, so it reaches the dialog
				// through the dialog field.
				new SignRequestThread(this).start();
				dialog.disableButton(view);
			}
			
			break;
		case 4:
			if(dialog.isValid()) {
				dialog.submitSign();
			}
			
			break;
		case 5:
			// 关闭对话框并把结果码 222 发回给处理方
			SdkConfig.status = 0;
			dialog.dismiss();
			
			dialog.signView.setResultCode(222);
			dialog.signView.setListener(null);
			Message msg = dialog.handler.obtainMessage();
			msg.what = 5;
			msg.obj = dialog.signView;
			msg.sendToTarget();
			
			break;
		}
	}
}
