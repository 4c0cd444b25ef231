/*
 * Dispatches handler messages to the dialog: what 100 carries a SignView in obj that the dialog
 * displays; other codes are ignored.
 */
package mm.purchasesdk.dialog;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

/**
 * 电子签名Handler
 * 用于接收Layout显示消息
 */
class SignHandler extends Handler {
	
	final PurchaseDialog dialog;
	
	SignHandler(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			SignView signView = (SignView)msg.obj;
			dialog.showSignView(signView);
			
			break;
		}
	}

}
