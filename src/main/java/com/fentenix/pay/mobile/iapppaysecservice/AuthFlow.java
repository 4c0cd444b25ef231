/*
 * Runs the pay screen's opening exchange with the pay server. start() makes a fresh key pair,
 * publishes its public key as the session's DES key and sends an InitRequest answered by
 * InitListener; proceed() sends the user's identities in a UserAuthRequest answered by
 * UserAuthListener. Both requests go through ServiceManager with the owning PayActivity as
 * context, and the caller's Callback travels inside each listener. The update dialog and
 * startUpdate serve the init answer, with startUpdate reached from UpdateConfirmListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UpdateResponse;

/** What the pay screen runs first: init with the pay server, then the user's auth. */
public final class AuthFlow {
	/**
	 * Gets the final auth answer; PayActivity implements it and prices the order on result code 0.
	 */
	public interface Callback {
		void onResult(BaseResponse response);
	}

	/**
	 * Adds a path for a failed init; PayActivity ends the screen as cancelled on it.
	 */
	public interface RetryCallback extends Callback {
		void onInitFailed();
	}

	final PayActivity context;
	boolean forceUpdate;
	final PayPreferences sessionStore;
	final PayPreferences preferences;

	public AuthFlow(PayActivity activity) {
		context = activity;
		sessionStore = new PayPreferences(activity, "pay_tmpkeyfile");
		preferences = new PayPreferences(activity, "pay_default");
	}

	/** Inits a new session (its DES key becomes PayActivity.desKey), then authenticates the user. */
	public void start(Callback callback) {
		DesProxy.KeyPair keyPair = new DesProxy.KeyPair();
		// desKey is set before the request goes out, so it already holds this session's key when
		// any reply is handled; a second start() replaces it.
		PayActivity.desKey = keyPair.getPublicKey();
		InitRequest request = new InitRequest();
		request.keyId = keyPair.getKeyId();
		request.publicKey = keyPair.getPublicKey();
		request.phoneInfo = DesProxy.getPhoneInfo();
		ServiceManager.getInstance().sendRequest(context, request, new InitListener(this, callback, keyPair));
	}

	/**
	 * Sends the identities that AccountUtils reads for this device; the answer goes to
	 * UserAuthListener, which holds the caller's callback.
	 */
	void proceed(Callback callback, boolean forceInit) {
		UserAuthRequest request = new UserAuthRequest();
		request.identity = AccountUtils.getIdentity(context);
		request.extraIdentity = AccountUtils.getExtraIdentity(context);
		ServiceManager.getInstance().sendRequest(context, request, new UserAuthListener(this, callback));
	}

	/**
	 * A retry runs the whole exchange again with a new key pair, not just the auth step.
	 */
	void retry(Callback callback) {
		start(callback);
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch; its positive button always gets
	 * an UpdateDialogClickListener with the given update flag.
	 */
	void showUpdateDialog(String msg, int titleId, boolean force, Callback callback, UpdateResponse response, boolean update) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(titleId)
				.setIcon(ResourceUtils.getDrawableId("pay_title_icon")).setMessage(msg).setCancelable(false)
				.setPositiveButton(ResourceUtils.getId(context, "string", "pay_btn_sure"),
						new UpdateDialogClickListener(this, callback, response, update));
		// A forced update gets no cancel button, so the positive button is the only way out; a
		// cancel button always passes update false.
		if (!force) {
			dialog.setNegativeButton(ResourceUtils.getId(context, "string", "pay_btn_cancel"),
					new UpdateDialogClickListener(this, callback, response, false));
		}
		dialog.show();
	}

	/** Opens the update's download page and leaves the pay screen. */
	void startUpdate(UpdateResponse response, Callback callback) {
		// With no URL nothing is opened, but the screen still finishes.
		if (!TextUtils.isEmpty(response.updateUrl)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.updateUrl)));
		}
		// Finishing without setResult leaves the game with a cancelled result.
		context.finish();
	}
}
