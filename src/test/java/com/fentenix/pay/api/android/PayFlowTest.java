/*
 * Robolectric tests that drive PayProxyActivity against a local PayServer started before and
 * stopped after each test. payIntent builds the launch Intent from a PayRequest, await polls a
 * condition while idling the main looper, and payUntilTimeout walks an order through the pay panel
 * and password dialog to the query time-out dialog. The tests cover the update notice, the result
 * of a paid order, a second order after a finished one, and refused signs.
 */
package com.fentenix.pay.api.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvanex.puzzle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.PayServer;

/** The job of NewPuzzle.pay_FenteNixSDK: the pay screen, from its Intent to its result. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
	private PayServer server;

	@Before
	public void startServer() throws Exception {
		server = PayServer.start();
		// The first user's balance covers the order, so the pay panel opens rather than the recharge page.
		server.balances.put("u1", 1000);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The Intent as pay_FenteNixSDK builds it. */
	public static Intent payIntent(String orderId) {
		Context ctx = RuntimeEnvironment.getApplication();
		PayConnect.getInstance(ctx).init("YOUR_FENTENIX_APP_ID");
		PayRequest payRequest = new PayRequest(ctx);
		payRequest.addParam("appkey", "YOUR_FENTENIX_APP_KEY");
		payRequest.addParam("appmodkey", "YOUR_FENTENIX_MOD_KEY");
		payRequest.addParam("appresppkey", "YOUR_FENTENIX_RESP_PKEY");
		payRequest.addParam("notifyurl", "http://127.0.0.1/notify");
		payRequest.addParam("waresId", "YOUR_FENTENIX_APP_ID");
		// Price 10 is shown on the panel as 0.1, so it is in hundredths of the shown amount.
		payRequest.addParam("chargepoint", 3);
		payRequest.addParam("quantity", 1);
		payRequest.addParam("exorderno", orderId);
		payRequest.addParam("price", 10);
		payRequest.addParam("keyflag", 1);
		// The whole request travels as one string extra, pay_url.
		return new Intent(ctx, PayProxyActivity.class).putExtra("pay_url", payRequest.toString());
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 tries 10 ms apart, about 10 seconds, idling the main looper each time so
		// posted UI work runs.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition never met fails the test here.
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the screen, pays with a password and waits for the query's time-out dialog. */
	private Activity payUntilTimeout(String orderId) throws Exception {
		Activity activity = Robolectric.buildActivity(PayProxyActivity.class, payIntent(orderId)).setup().get();
		View confirm = activity.findViewById(R.id.pay_confirm);
		// The panel appears only after the server answers, so the test waits rather than asserting
		// at once.
		await(confirm::isShown);
		assertEquals("应付金额：0.1 元", activity.<android.widget.TextView>findViewById(R.id.pay_amount).getText().toString());
		confirm.performClick();
		// The latest dialog is the password dialog the click just opened.
		Dialog password = ShadowDialog.getLatestDialog();
		password.<EditText>findViewById(R.id.pay_password_input).setText("123456");
		password.findViewById(R.id.pay_password_ok).performClick();
		String timeout = activity.getString(R.string.pay_query_payresult_time_out);
		// Matches the alert's message, not just any alert, since other alerts may have been shown
		// before.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& timeout.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return activity;
	}

	@Test
	public void updateNoticeOpensTheUpdatePageAndLeaves() throws Exception {
		// With an update URL set, the screen shows the overdue message instead of the pay panel,
		// as awaited below.
		server.updateUrl = "http://127.0.0.1/sdk.apk";
		Activity activity = Robolectric.buildActivity(PayProxyActivity.class, payIntent("order-5")).setup().get();
		String overdue = activity.getString(R.string.pay_is_overdue);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& overdue.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button must start a view of exactly the update URL and finish the screen.
		assertEquals(server.updateUrl, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paidOrderEndsWithServerSignThatIsNotLegal() throws Exception {
		Activity activity = payUntilTimeout("order-2");
		// Marked paid only once the time-out dialog is up, so the order is seen as paid after the
		// positive click.
		server.markPaid("order-2");
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String sign = shadowOf(activity).getResultIntent().getStringExtra("signvalue");
		assertNotNull(sign);
		// A sign is returned with RESULT_OK, and isLegalSign rejects it for this order.
		assertFalse(PayUtil.isLegalSign(sign, "order-2", activity));
	}

	@Test
	public void orderAfterANoPayOrderShowsThePayPanel() throws Exception {
		// Paid before launch, so the first screen reaches dialog 1001 instead of the pay panel.
		server.markPaid("order-6");
		Activity first = Robolectric.buildActivity(PayProxyActivity.class, payIntent("order-6")).setup().get();
		await(() -> shadowOf(first).getDialogById(1001) != null && shadowOf(first).getDialogById(1001).isShowing());
		shadowOf(first).getDialogById(1001).dismiss();
		await(first::isFinishing);
		// The second order must still reach the pay panel with the same amount after the first
		// screen finished.
		Activity second = Robolectric.buildActivity(PayProxyActivity.class, payIntent("order-7")).setup().get();
		await(second.findViewById(R.id.pay_confirm)::isShown);
		assertEquals("应付金额：0.1 元", second.<android.widget.TextView>findViewById(R.id.pay_amount).getText().toString());
	}

	@Test
	public void signForAnotherOrderOrNoneIsRefused() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A sign naming another order is refused, and so is a null sign.
		assertFalse(PayUtil.isLegalSign("exorderno=order-4&result=0&sign=AAAA", "order-3", ctx));
		assertFalse(PayUtil.isLegalSign(null, "order-3", ctx));
	}
}
