/*
 * Runs one payment from start to end inside one activity. onCreate wires the views, rebuilds the
 * order from the "pay_url" extra and starts AuthFlow with itself as callback; onResult then puts a
 * PricingRequest into PayActivityHandler and sends it message 1, and message 2 sends the result
 * query. Pricing, paying and querying each answer through a callback class that calls back into
 * the static helpers and into onPaySuccess or onPayFailed. These share state kept here, such as
 * pricingResponse, totalAmount, retryCount and the request held in handler.request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.api.android.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.AuthFlow;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.PayOrderRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeQueryResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

import java.util.Date;
import java.util.Locale;

/**
 * The pay screen. It inits and authenticates (AuthFlow), prices the order of its "pay_url"
 * extra, shows the pay panel, takes the pay password, pays and queries the result; it finishes
 * with RESULT_OK and the server's "signvalue", or without one.
 */
public class PayActivity extends Activity implements AuthFlow.RetryCallback, View.OnClickListener,
		DialogInterface.OnDismissListener {
	/**
	 * How many result queries one round may make; onPaySuccess and the timeout retry both reset
	 * retryCount to it.
	 */
	static final int QUERY_RETRIES = 3;

	/** The session's DES key for the protocol's keyed fields, made at init. */
	public static String desKey;
	/**
	 * These are static, so they outlive the activity and are shared by every pay screen in the
	 * process.
	 */
	public static boolean userActivated;
	public static String lastAccount;
	public static boolean hasRegistered;
	public static String noticeMessage;

	/** Seconds a request may take. */
	public int timeout = 30;
	/**
	 * Carries the request in flight between the callbacks; onPaySuccess checks its request to tell
	 * a fresh payment from a finished query.
	 */
	PayActivityHandler handler;
	/**
	 * The same "pay_app" store that PayUtil.isLegalSign reads its response key from.
	 */
	PayPreferences appPrefs;
	/**
	 * Holds the auto pay flag for each user and app, read in onResult.
	 */
	PayPreferences payPrefs;
	PayRequest payInfo;
	String userId;
	String appId;
	String orderId;
	String chargeId;
	int chargeSeq;
	String chargeTime;
	boolean autoPay;
	PricingResponse pricingResponse;
	Date currentQueryDate;
	Date lastQueryDate;
	int retryCount;
	boolean payPanelVisible;
	View payPanel;
	TextView amountView;
	Button confirmButton;
	Button cancelButton;
	/** The account line of the pay panel: a tap on it offers the account dialog. */
	View authPanel;
	/** Hidden when the account line shows again (ResetPasswordCallback); nothing shows it yet. */
	View resetPanel;
	/** The user's balance in fen, and the order that a recharge result names as pending. */
	int totalAmount;
	String pendingOrderId;
	/** Holds the recharge page. */
	View chargePanel;
	PayListCallback chargeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any lookup, since every layout, view, string and drawable below is found
		// by name through ResourceUtils.
		ResourceUtils.init(this);
		setContentView(ResourceUtils.getId(this, "layout", "pay_main"));
		payPanel = findViewById(ResourceUtils.getId(this, "id", "pay_panel"));
		amountView = (TextView) findViewById(ResourceUtils.getId(this, "id", "pay_amount"));
		confirmButton = (Button) findViewById(ResourceUtils.getId(this, "id", "pay_confirm"));
		cancelButton = (Button) findViewById(ResourceUtils.getId(this, "id", "pay_cancel"));
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		authPanel = findViewById(ResourceUtils.getId(this, "id", "pay_auth_panel"));
		resetPanel = findViewById(ResourceUtils.getId(this, "id", "pay_reset_panel"));
		authPanel.setOnClickListener(this);
		// The account line is filled from the static account state, which may come from an earlier
		// pay screen.
		refreshAuthPanel(this);
		// A missing extra gives an order with no parameters, so appId and orderId are then null.
		payInfo = PayRequest.parse(getIntent().getStringExtra("pay_url"));
		appId = payInfo.getAppId();
		orderId = payInfo.getParam("exorderno");
		appPrefs = new PayPreferences(this, "pay_app");
		payPrefs = new PayPreferences(this, "pay_cache");
		handler = new PayActivityHandler(this);
		// The activity is its own callback: onResult prices the order, and onInitFailed cancels.
		new AuthFlow(this).start(this);
	}

	public PayRequest getPayInfo() {
		return payInfo;
	}

	public void setTimeout(int seconds) {
		timeout = seconds;
	}

	/** Shows the active account, or that none is set. */
	static void refreshAuthPanel(PayActivity activity) {
		((TextView) activity.authPanel).setText(userActivated
				? activity.getString(ResourceUtils.getId(activity, "string", "pay_current_account"), lastAccount)
				: activity.getString(ResourceUtils.getId(activity, "string", "pay_setting_account_info")));
	}

	/** The device has logged in to or registered an account: the pay panel shows it. */
	static void onActivated(PayActivity activity, boolean activated) {
		// Kept in a static, so the next pay screen shows the same account state.
		userActivated = activated;
		refreshAuthPanel(activity);
	}

	/** Asks whether to open the account dialog (ConfirmCancelDialogListener) or not (CancelPayDialogListener). */
	static void showAccountDialog(PayActivity activity) {
		new AlertDialog.Builder(activity).setTitle(ResourceUtils.getId(activity, "string", "pay_client_title"))
				.setIcon(ResourceUtils.getDrawableId("pay_title_icon"))
				.setMessage(ResourceUtils.getId(activity, "string", "pay_account_confirm"))
				.setPositiveButton(ResourceUtils.getId(activity, "string", "pay_btn_sure"), new ConfirmCancelDialogListener(activity))
				.setNegativeButton(ResourceUtils.getId(activity, "string", "pay_btn_cancel"), new CancelPayDialogListener(activity))
				.show();
	}

	/** The user is authenticated: price the order. */
	@Override
	public void onResult(BaseResponse response) {
		// Any auth error ends the screen as cancelled before pricing.
		if (response.getResultCode() != 0) {
			onPayFailed();
			return;
		}
		userId = AccountUtils.getIdentity(this);
		// A user who has priced an order of this app before goes straight to the password (PricingCallback).
		autoPay = payPrefs.getBoolean(userId + "|" + appId);
		PricingRequest request = new PricingRequest();
		// The order goes to the server as its query string, re-encoded by PayRequest.toString().
		request.payInfo = payInfo.toString();
		// The handler's fields are set before the message, because handling it sends the request
		// the handler holds.
		handler.request = request;
		handler.progressMessage = ResourceUtils.getId(this, "string", "pay_pricing");
		handler.showError = true;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onInitFailed() {
		onPayFailed();
	}

	static void remotePricing(PayActivity activity, PricingRequest request, int progressMessage, boolean showError) {
		ServiceManager.getInstance().sendRequest(activity, request,
				new PricingCallback(activity, activity, progressMessage, showError));
	}

	static void queryPayResult(PayActivity activity, QueryRequest request, int progressMessage, boolean showError) {
		ServiceManager.getInstance().sendRequest(activity, request,
				new QueryResultCallback(activity, activity, progressMessage));
	}

	static void initPayPanel(PayActivity activity) {
		// The pricing answer's getPayInfo() is the price in fen as a decimal string: "1250" gives
		// "12.50" before AmountFormatter trims it, and Locale.US keeps the dot; a non-numeric
		// value throws NumberFormatException.
		String yuan = String.format(Locale.US, "%.2f", Integer.parseInt(activity.pricingResponse.getPayInfo()) / 100.0);
		activity.amountView.setText(activity.getString(ResourceUtils.getId(activity, "string", "pay_amount"),
				AmountFormatter.removeTrailingZeros(yuan)));
		activity.payPanelVisible = true;
		activity.payPanel.setVisibility(View.VISIBLE);
		// The balance from pricing is stored before refreshPayState compares it with the price.
		activity.updateAmount(activity.pricingResponse.balance, true);
		refreshPayState(activity, true);
	}

	/** Opens the recharge page (made in chargePanel on first use) for a charge of this type. */
	static void startCharge(PayActivity activity, int chargeType, boolean show) {
		// Built once and kept; later calls only reopen it.
		if (activity.chargeFragment == null) {
			activity.chargePanel = activity.findViewById(ResourceUtils.getId(activity, "id", "pay_charge_panel"));
			activity.chargeFragment = new PayListCallback(activity, activity, (ViewGroup) activity.chargePanel,
					activity.getString(ResourceUtils.getId(activity, "string", "pay_charge_title")));
		}
		if (show) {
			// With show false the page is built but not opened.
			activity.chargeFragment.showChargePage(chargeType);
		}
	}

	/** When the balance does not cover the order, the recharge page opens (for a card charge, type 7). */
	static void refreshPayState(PayActivity activity, boolean show) {
		// Both sides are in fen: a balance of 1000 against a price of 1250 opens the recharge
		// page, while an equal balance does not.
		if (activity.totalAmount < Integer.parseInt(activity.pricingResponse.getPayInfo())) {
			startCharge(activity, 7, show);
		}
	}

	void updateAmount(int amount, boolean show) {
		totalAmount = amount;
		// Formats fen as yuan, so 1050 gives "10.50" before trimming; with show false the line is
		// hidden, but the amount is still stored.
		TextView balance = (TextView) findViewById(ResourceUtils.getId(this, "id", "pay_balance"));
		balance.setText(getString(ResourceUtils.getId(this, "string", "pay_balance"),
				AmountFormatter.removeTrailingZeros(String.format(Locale.US, "%.2f", amount / 100.0))));
		balance.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	static void autoPayImpl(PayActivity activity) {
		showPasswordDialog(activity);
	}

	static void showPasswordDialog(PayActivity activity) {
		PayDialog dialog = new PayDialog(activity);
		// Inflated with no parent, because the dialog gives the body its place through setBody.
		View body = activity.getLayoutInflater().inflate(ResourceUtils.getId(activity, "layout", "pay_password"), null);
		EditText input = (EditText) body.findViewById(ResourceUtils.getId(activity, "id", "pay_password_input"));
		((CheckBox) body.findViewById(ResourceUtils.getId(activity, "id", "pay_password_show")))
				.setOnCheckedChangeListener(new PasswordVisibilityListener(activity, input));
		body.findViewById(ResourceUtils.getId(activity, "id", "pay_password_ok"))
				.setOnClickListener(new PasswordConfirmListener(activity, input, dialog));
		body.findViewById(ResourceUtils.getId(activity, "id", "pay_password_clear"))
				.setOnClickListener(new ClearPasswordListener(activity, dialog));
		body.findViewById(ResourceUtils.getId(activity, "id", "pay_password_close"))
				.setOnClickListener(new CloseDialogListener(activity, dialog));
		dialog.setBody(body);
		dialog.show();
	}

	/** Pays the order with the pay password ("" for none). */
	static void submitPassword(PayActivity activity, String password) {
		PayOrderRequest request = new PayOrderRequest();
		request.orderId = activity.orderId;
		// A non-empty password is DES-encrypted with the session key made at init, so init must
		// have run first; an empty one is sent as it is.
		request.password = password.length() == 0 ? "" : DesProxy.encrypt(password, desKey);
		ServiceManager.getInstance().sendRequest(activity, request,
				new PayLoginCallback(activity, activity, ResourceUtils.getId(activity, "string", "pay_paying")));
	}

	@Override
	public void onClick(View view) {
		// Only confirmButton, cancelButton and authPanel have this listener, so the last branch is
		// the cancel button.
		if (view == confirmButton) {
			showPasswordDialog(this);
		} else if (view == authPanel) {
			showAccountDialog(this);
		} else {
			onPayFailed();
		}
	}

	/** Dialog 1001 tells that the order needs no payment; closing it ends the screen. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Other ids go to the framework.
		if (id != 1001) {
			return super.onCreateDialog(id);
		}
		PayDialog dialog = new PayDialog(this);
		LinearLayout body = new LinearLayout(this);
		body.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(ResourceUtils.getId(this, "string", "pay_no_need_pay"));
		body.addView(text);
		Button ok = new Button(this);
		ok.setText(ResourceUtils.getId(this, "string", "pay_btn_sure"));
		ok.setOnClickListener(new DismissClickListener(this, dialog));
		body.addView(ok);
		dialog.setBody(body);
		// Closing the dialog by any means calls onDismiss, which finishes with RESULT_OK but
		// without a sign value.
		dialog.setOnDismissListener(this);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		onPayResult(RESULT_OK);
	}

	/** Paid: query the result; once the query says paid, finish with the server's sign value. */
	public void onPaySuccess() {
		// The same method serves both steps: with no query answer in handler.request it starts a
		// query round, and with one it finishes.
		BaseResponse answer = (handler.request instanceof QueryRequest) ? handler.request.response : null;
		if (answer == null) {
			QueryRequest query = new QueryRequest();
			query.orderId = orderId;
			handler.request = query;
			handler.progressMessage = ResourceUtils.getId(this, "string", "pay_querying");
			// Each new round starts with the full retry count.
			retryCount = QUERY_RETRIES;
			handler.sendEmptyMessage(2);
			return;
		}
		Intent data = new Intent();
		// The answer's signValue is the string that PayUtil.isLegalSign checks on the game's side.
		data.putExtra("signvalue", ((ChargeQueryResponse) answer).signValue);
		setResult(RESULT_OK, data);
		finish();
	}

	public void onPayFailed() {
		// Only the code is set, so the game gets no sign value.
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onPayResult(int resultCode) {
		// Used by the no-payment dialog with RESULT_OK, which passes no data.
		setResult(resultCode);
		finish();
	}
}
