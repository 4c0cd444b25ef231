/*
 * Robolectric tests of how the pay screen reacts to answer codes and to the password typed. Setup
 * gives user u1 a balance of 1000 and waits for the pay panel. The tests build BaseResponse
 * objects by hand and feed them straight to PayLoginCallback and QueryResultCallback, without
 * going through the server. They then check the toasts, dialogs, finishing and retry state that
 * result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import static com.fentenix.pay.api.android.PayFlowTest.await;
import static com.fentenix.pay.api.android.PayFlowTest.payIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.fentenix.pay.api.android.PayProxyActivity;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.renvanex.puzzle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayServer;

/** The pay screen's branches on the server's answers and on the password entered. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
	private PayServer server;
	/**
	 * A PayProxyActivity is stored here, so it is a PayActivity; the tests reach its payPanel,
	 * confirmButton, handler and retryCount fields directly.
	 */
	private PayActivity activity;

	@Before
	public void openPayPanel() throws Exception {
		server = PayServer.start();
		// The first user's balance covers the order, so the pay panel opens rather than the recharge page.
		server.balances.put("u1", 1000);
		activity = Robolectric.buildActivity(PayProxyActivity.class, payIntent("order-9")).setup().get();
		await(() -> activity.payPanel.isShown());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Only resultCode is set; every other field keeps its default.
	 */
	private static BaseResponse answer(int code) {
		BaseResponse response = new BaseResponse();
		response.resultCode = code;
		return response;
	}

	@Test
	public void payCodes211And100AskForThePasswordAgain() {
		// Code 211 shows the please-enter-password toast and opens the password dialog.
		new PayLoginCallback(activity, activity, 0).onResponse(answer(211));
		assertEquals(activity.getString(R.string.pay_input_loginpwd), ShadowToast.getTextOfLatestToast());
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.findViewById(R.id.pay_password_input) != null && first.isShowing());
		// Code 100 shows the wrong-password toast and opens a new dialog rather than reusing the
		// first.
		new PayLoginCallback(activity, activity, 0).onResponse(answer(100));
		assertEquals(activity.getString(R.string.pay_input_loginpwd_error), ShadowToast.getTextOfLatestToast());
		assertNotSame(first, ShadowDialog.getLatestDialog());
		// Any other code, here 1, finishes the activity.
		new PayLoginCallback(activity, activity, 0).onResponse(answer(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passwordDialogRefusesEmptyAndShortPasswords() {
		// The confirm button opens the password dialog before anything is sent.
		activity.confirmButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.pay_password_input);
		dialog.findViewById(R.id.pay_password_ok).performClick();
		assertEquals(activity.getString(R.string.pay_password_null), ShadowToast.getTextOfLatestToast());
		// Five characters are too short; an empty input gets a different toast.
		input.setText("12345");
		dialog.findViewById(R.id.pay_password_ok).performClick();
		assertEquals(activity.getString(R.string.pay_password_not_length), ShadowToast.getTextOfLatestToast());
		// After a refusal the input is cleared, while the same dialog stays open and no new one
		// replaces it.
		assertEquals("", input.getText().toString());
		assertTrue(dialog.isShowing());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSecondOrderOpensThePasswordAtOnce() throws Exception {
		assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_input) == null);
		// Built after the first order's screen, this second screen goes straight to the password
		// dialog without a confirm click.
		Robolectric.buildActivity(PayProxyActivity.class, payIntent("order-10")).setup();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_input) != null);
	}

	@Test
	public void networkFailureAndTimeoutRetryTheQuery() {
		// With one retry left, a -1 answer uses it up and posts message 2 to retry the query.
		activity.retryCount = 1;
		new QueryResultCallback(activity, activity, 0).onResponse(answer(-1));
		assertEquals(0, activity.retryCount);
		assertTrue(activity.handler.hasMessages(2));
		// Removed so the posted retry does not run during the rest of the test.
		activity.handler.removeMessages(2);
		// A -2 answer shows the timeout alert instead of retrying.
		new QueryResultCallback(activity, activity, 0).onResponse(answer(-2));
		assertEquals(activity.getString(R.string.pay_query_payresult_time_out),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
