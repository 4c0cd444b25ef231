/*
 * Drives the recharge page. The constructor inflates one layout into the parent, finds the panels
 * and fields by resource name and wires every button to a small listener that holds a back
 * reference to this object. startGameCardCharge reads the shared fields cardNumber, cardPassword,
 * denomination and selectedCardCode, so they must be set before it runs; it then prepays through
 * ServiceManager, and each charge ends in queryChargeResult. Subclasses decide what happens when
 * the page opens or closes and when a charge result arrives.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.result.ChargeResultArgs;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.ChargeQueryRequest;
import com.fentenix.pay.mobile.protocol.request.PrepayRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeQueryResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The recharge page of the pay screen, inflated into the view group it is given: a home panel
 * that leads to the card, game card (Yeepay) and Shenzhoufu panels. Each charge ends in a
 * charge query, whose answer goes to {@link #onChargeResult}.
 */
public abstract class ChargeFragment implements View.OnClickListener {
	/** Amounts show in yuan: two decimals, 100 fen each. */
	static final String UNIT_DECIMALS = "2";
	static final float UNIT_VALUE = 100f;
	/**
	 * The three unit values are handed to the denomination and submit listeners, so amounts in fen
	 * show as yuan with this suffix; 5000 fen shows as 50.00.
	 */
	static final String UNIT_SUFFIX = "元";

	final PayActivity activity;
	final View homePanel;
	final View cardPanel;
	final View gameCardPanel;
	final View shenzhoufuPanel;
	final View confirmPanel;
	final TextView titleView;
	String tradeId;
	/** The card's denomination in fen. */
	int chargeAmount;
	/**
	 * The charge type given to showChargePage and sent as the prepay's chargeType; PayActivity
	 * opens the page with 7.
	 */
	int cardType;
	/** The server's channels of a card and a Shenzhoufu charge (the card's prepay names channel 11). */
	int cardChannel = 11;
	int shenzhoufuChannel = 12;
	String cardNumber;
	String cardPassword;
	/** The game card's or Shenzhoufu card's denomination in yuan. */
	String denomination;
	String selectedCardName;
	/** The server's channel of the selected game card. */
	String selectedCardCode;

	/**
	 * Must be built only after the activity's content view holds the parent, because every view is
	 * looked up through activity.findViewById instead of in the inflated tree.
	 */
	protected ChargeFragment(PayActivity activity, ViewGroup parent, String title) {
		this.activity = activity;
		activity.getLayoutInflater().inflate(ResourceUtils.getId(activity, "layout", "pay_charge"), parent);
		homePanel = find("pay_charge_home");
		cardPanel = find("pay_charge_card_panel");
		gameCardPanel = find("pay_charge_gamecard_panel");
		shenzhoufuPanel = find("pay_charge_szf_panel");
		confirmPanel = find("pay_charge_confirm_panel");
		titleView = (TextView) find("pay_charge_title");
		titleView.setText(title);
		// Each home button carries its panel as a tag, which onClick shows; names follow a fixed
		// pattern, so a button "X" needs views "X_panel" and "X_back", or a null view makes this
		// throw.
		for (String name : new String[] {"pay_charge_card", "pay_charge_gamecard", "pay_charge_szf"}) {
			find(name).setTag(find(name + "_panel"));
			find(name).setOnClickListener(this);
			find(name + "_back").setOnClickListener(new ResetToChargeListener(this));
		}
		find("pay_charge_cancel").setOnClickListener(new CancelChargeClickListener(this));

		// The spinner's listener gets the same list as the adapter, so its positions line up with
		// the shown entries.
		ArrayList<String> denominations = list("pay_charge_denominations");
		Spinner denominationSpinner = (Spinner) find("pay_charge_denomination");
		denominationSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, denominations));
		denominationSpinner.setOnItemSelectedListener(new DenominationSpinnerListener(this, denominations, UNIT_DECIMALS, UNIT_VALUE,
				UNIT_SUFFIX, (TextView) find("pay_charge_total")));
		find("pay_charge_card_submit").setOnClickListener(new CardChargeClickListener(this, field("pay_charge_card_no"), field("pay_charge_card_pwd")));

		ArrayList<String> cardNames = list("pay_charge_card_names");
		Spinner cardTypeSpinner = (Spinner) find("pay_charge_card_type");
		cardTypeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, cardNames));
		// Names and codes come from two string arrays read separately; they must have the same
		// order and length for a selected name to map to its code.
		cardTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, cardNames, list("pay_charge_card_codes")));
		// The game card and Shenzhoufu panels share one submit listener type and differ only in
		// the fields they pass.
		for (String name : new String[] {"pay_charge_gamecard", "pay_charge_szf"}) {
			find(name + "_submit").setOnClickListener(new CardSubmitClickListener(this, field(name + "_no"), field(name + "_pwd"),
					field(name + "_deno"), UNIT_DECIMALS, UNIT_VALUE, UNIT_SUFFIX));
		}
	}

	private View find(String name) {
		return activity.findViewById(ResourceUtils.getId(activity, "id", name));
	}

	private EditText field(String name) {
		return (EditText) find(name);
	}

	private ArrayList<String> list(String name) {
		// Copied into an ArrayList, which, unlike the fixed-size Arrays.asList view, can grow.
		return new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(ResourceUtils.getId(activity, "array", name))));
	}

	/** The recharge's outcome, once the charge query has answered that it came in. */
	public abstract void onChargeResult(ChargeResultArgs result);

	/** The recharge page opens in place of the pay panel. */
	public abstract void onPanelHidden();

	/** The recharge page closes and the pay panel is back. */
	public abstract void onPanelShown();

	/** A home panel button: opens the panel it leads to. */
	@Override
	public void onClick(View button) {
		// Works only for views tagged in the constructor: the tag is the panel to show, and the
		// button's own text becomes the title, so the button must be a TextView.
		hideKeyboard();
		homePanel.setVisibility(View.GONE);
		((View) button.getTag()).setVisibility(View.VISIBLE);
		titleView.setText(((TextView) button).getText());
	}

	/** Opens the page at its home panel, for a charge of this type. */
	public void showChargePage(int chargeType) {
		cardType = chargeType;
		// Reuses the back buttons' listener, so opening the page and going back reset it the same
		// way, wherever it was left.
		new ResetToChargeListener(this).onClick(homePanel);
		// The subclass takes over only after the page is back at its home panel.
		onPanelHidden();
	}

	void closeChargePage() {
		// The keyboard is hidden first, since the fields that held focus are leaving the screen.
		hideKeyboard();
		onPanelShown();
	}

	void hideKeyboard() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(homePanel.getWindowToken(), 0);
	}

	/** A denomination is a whole number of yuan, 1 to 9999. */
	static boolean isValidDenomination(EditText field) {
		// Whole yuan only: "50" passes, while "050", "0", "10000" and "5.5" fail.
		return field.getText().toString().matches("[1-9][0-9]{0,3}");
	}

	void showChargeConfirmDialog(String message) {
		PayDialog dialog = new PayDialog(activity);
		((TextView) confirmPanel.findViewById(ResourceUtils.getId(activity, "id", "pay_charge_confirm_text"))).setText(message);
		// The OK and cancel listeners are replaced on each call, so they always hold the newest
		// dialog.
		confirmPanel.findViewById(ResourceUtils.getId(activity, "id", "pay_charge_confirm_ok")).setOnClickListener(new DialogButtonListener(this, dialog));
		confirmPanel.findViewById(ResourceUtils.getId(activity, "id", "pay_charge_confirm_cancel")).setOnClickListener(new DismissDialogListener(this, dialog));
		((ViewGroup) confirmPanel.getParent()).removeView(confirmPanel);
		confirmPanel.setVisibility(View.VISIBLE);
		dialog.setBody(confirmPanel);
		dialog.show();
	}

	/** The confirmed game card or Shenzhoufu charge: gets its trade id, then pays it. */
	void startGameCardCharge(PayDialog dialog) {
		// denomination is in yuan and the server takes fen, so "50" gives 5000; the value must be
		// a whole number or parseInt throws.
		int amount = Integer.parseInt(denomination) * 100;
		int message = ResourceUtils.getId(activity, "string", "pay_getting_chr_trans_id");
		// The visible panel tells the two kinds apart: Shenzhoufu closes the dialog here and pays
		// on its fixed channel with the card number and password, while a game card keeps the
		// dialog for its callback and uses the selected card's code as channel.
		if (shenzhoufuPanel.getVisibility() == View.VISIBLE) {
			dialog.dismiss();
			prepay(amount, shenzhoufuChannel, new ShenzhoufuPrepayCallback(this, activity, message, cardNumber, cardPassword, amount));
		} else {
			prepay(amount, Integer.parseInt(selectedCardCode), new YeepayChargeCallback(this, activity, message, dialog));
		}
	}

	/**
	 * Every card charge is prepaid with payType 3, for the app id of the order that came in
	 * through pay_url.
	 */
	private void prepay(int amount, int channel, RequestCallback callback) {
		PrepayRequest request = new PrepayRequest();
		request.amount = amount;
		request.payType = 3;
		request.appId = activity.getPayInfo().getAppId();
		request.chargeType = cardType;
		request.channelId = channel;
		ServiceManager.getInstance().sendRequest(activity, request, callback);
	}

	/** Asks whether the charge came in: if so hands it on; if it is still on its way (99) hands it on as pending; else opens the page again. */
	void queryChargeResult(final ChargeResultArgs args) {
		ChargeQueryRequest request = new ChargeQueryRequest();
		request.tradeId = args.tradeId;
		ServiceManager.getInstance().sendRequest(activity, request,
				new RequestCallback(activity, ResourceUtils.getId(activity, "string", "pay_charge_querying")) {
			@Override
			public void onResponse(BaseResponse response) {
				// The base call closes the shared progress and shows any server message before the
				// status is read.
				super.onResponse(response);
				// A failed request counts as status -1, so it reopens the page.
				int status = response.getResultCode() == 0 ? ((ChargeQueryResponse) response).status : -1;
				if (status == 0) {
					// Status 0: the charge came in, and the answered amount in fen goes on with
					// it.
					args.amount = ((ChargeQueryResponse) response).amount;
					onChargeResult(args);
				} else if (status == 99) {
					// Status 99: the trade id is also set as the order id, and the charge type is
					// recorded with it.
					args.pending = true;
					args.orderId = args.tradeId;
					args.chargeType = cardType;
					onChargeResult(args);
				} else {
					// Any other status reopens the home panel for the same charge type, so the
					// user can try again.
					showChargePage(cardType);
				}
			}
		});
	}
}
