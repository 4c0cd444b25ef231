// Stand-in for the MM billing SDK's signature object: what the MM purchase signature dialog shows, where the signature goes, and the order's result code.
package com.ccit.mmwlan.vo;

public class SignView {

	/** Takes the signature that the user entered. */
	public interface Listener {
		void onSign(SignView signView, String sign);
	}

	public final String prompt;
	private Listener listener;
	private int resultCode;

	public SignView(String prompt, Listener listener) {
		this.prompt = prompt;
		this.listener = listener;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Hands the signature to the listener, if the view still has one. */
	public void sign(String sign) {
		if (listener != null) {
			listener.onSign(this, sign);
		}
	}
}
