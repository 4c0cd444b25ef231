/*
 * Builds a non-cancelable confirmation dialog in code: a message line, a hidden signature field
 * and buttons with ids 3, 4 and 5 sharing one SignClickListener. SignRequestThread sends a fetched
 * SignView to signHandler as message 100, and the package-visible helpers let the listener and
 * handler show progress, reveal the field and submit button with showSignView, check the text with
 * isValid, and pass it on with submitSign. The handler given by the caller is kept for reporting
 * the order's result.
 */
package mm.purchasesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccit.mmwlan.vo.SignView;

/**
 * 电子签名对话框
 * 订购时由用户签名确认，结果以消息5发给订购的Handler
 */
public class PurchaseDialog extends Dialog {

	SignView signView;
	final Handler handler;
	/**
	 * Built with this dialog; SignRequestThread posts message 100 to it.
	 */
	final SignHandler signHandler = new SignHandler(this);
	private final TextView message;
	final EditText input;
	private final Button submit;

	public PurchaseDialog(Context context, SignView signView, Handler handler) {
		super(context);
		this.signView = signView;
		this.handler = handler;
		setTitle("订购确认");
		// Closing goes through button 5 only, so the order always gets its result.
		setCancelable(false);
		// One listener is shared by all three buttons, whose ids are set in button.
		SignClickListener listener = new SignClickListener(this);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(context);
		message.setText("请签名确认订购");
		layout.addView(message);
		input = new EditText(context);
		input.setHint("请输入签名");
		// Hidden until showSignView, which also shows the submit button.
		input.setVisibility(View.GONE);
		layout.addView(input);
		layout.addView(button(context, 3, "签名", listener));
		submit = button(context, 4, "提交", listener);
		submit.setVisibility(View.GONE);
		layout.addView(submit);
		layout.addView(button(context, 5, "关闭", listener));
		setContentView(layout);
	}

	private static Button button(Context context, int id, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	boolean canSubmit() {
		// True only while the field is hidden, that is before showSignView has run.
		return input.getVisibility() != View.VISIBLE;
	}

	void showProgress() {
		message.setText("正在获取签名…");
	}

	void disableButton(View view) {
		view.setEnabled(false);
	}

	void showSignView(SignView signView) {
		this.signView = signView;
		// The fetched view's prompt replaces the progress text.
		message.setText(signView.prompt);
		input.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
	}

	boolean isValid() {
		// Whitespace-only input counts as empty.
		return input.getText().toString().trim().length() > 0;
	}

	void submitSign() {
		// The text is passed untrimmed, then the dialog closes.
		signView.sign(input.getText().toString());
		dismiss();
	}
}
