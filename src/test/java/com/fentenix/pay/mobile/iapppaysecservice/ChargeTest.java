/*
 * Robolectric tests for the recharge page, each run against a local PayServer. Setup places a 500
 * order and launches PayProxyActivity with it, then waits until the page has replaced the pay
 * panel. Each test clicks and types through small helpers. It then uses trade to catch the
 * recharge trade the server opened, marking it paid or leaving it unpaid. It checks the balance
 * text, the panels and the server's maps. The server is started before each test and stopped after
 * it.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import static com.fentenix.pay.api.android.PayFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentenix.pay.api.android.PayProxyActivity;
import com.fentenix.pay.api.android.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.renvanex.puzzle.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.PayServer;

/** The recharge page that the pay screen opens when the balance (0) does not cover the order. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
	/**
	 * Started in openRechargePage and stopped in stopServer; the tests read its orders and
	 * balances maps directly to see what the screen sent.
	 */
	private PayServer server;
	private Activity activity;

	@Before
	public void openRechargePage() throws Exception {
		// Started before the activity is built, because the wait below depends on the screen
		// getting far enough to choose the recharge page.
		server = PayServer.start();
		PayRequest order = new PayRequest(RuntimeEnvironment.getApplication());
		order.addParam("appid", "app-1");
		order.addParam("appmodkey", "mod");
		order.addParam("appresppkey", "resp");
		order.addParam("exorderno", "order-1");
		order.addParam("price", 500);
		order.addParam("quantity", 1);
		// The whole order travels as the pay_url extra, in the form that PayRequest.toString
		// produces.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayProxyActivity.class).putExtra("pay_url", order.toString());
		// setup() drives the activity through create, start, resume and visible, so its views
		// exist before the wait.
		activity = Robolectric.buildActivity(PayProxyActivity.class, intent).setup().get();
		await(() -> shown(R.id.pay_charge_home));
		assertFalse(shown(R.id.pay_panel));
		assertEquals("爱贝币充值", text(R.id.pay_charge_title));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private boolean shown(int id) {
		// The null check comes first, so an id missing from the current layout reads as not shown
		// instead of throwing.
		return activity.findViewById(id) != null && activity.findViewById(id).isShown();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted before the next assertion; type does not idle,
		// since setting text posts nothing these tests wait on.
		ShadowLooper.idleMainLooper();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void select(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// The spinner reports the new selection through a posted callback, so the looper is idled
		// before the total text is read.
		ShadowLooper.idleMainLooper();
	}

	/** The trade that the prepay opened, seen before the main looper takes its answer; a test's own call may mark it paid. */
	private JSONObject trade(boolean paid) throws Exception {
		// A one-element array, because the lambda below cannot assign a local variable.
		String[] id = new String[1];
		// Polls up to 500 times at 10 ms, about 5 s, for an order key starting with "T". If
		// several match, the last one the stream visits wins. If none appears, id stays null.
		for (int i = 0; i < 500 && id[0] == null; i++) {
			Thread.sleep(10);
			server.orders.keySet().stream().filter(k -> k.startsWith("T")).forEach(k -> id[0] = k);
		}
		// markPaid runs before the test idles the looper, so the screen's later query sees the
		// trade already paid.
		if (paid) {
			server.markPaid(id[0]);
		}
		return server.orders.get(id[0]);
	}

	/** The charge came in: the balance grows by it, covers the order and the pay panel is back. */
	private void assertCharged(int fen) throws Exception {
		// The expected text comes from integer division. For example, 2000 fen gives 2000 / 100 =
		// 20, so the label reads "账户余额：20 元".
		await(() -> ("账户余额：" + fen / 100 + " 元").equals(text(R.id.pay_balance)));
		assertTrue(shown(R.id.pay_panel));
		assertFalse(shown(R.id.pay_charge_panel));
		// Reads the first balance entry, so this expects the server to hold exactly one account.
		assertEquals(fen, (int) server.balances.values().iterator().next());
	}

	@Test
	public void cardCharge() throws Exception {
		click(R.id.pay_charge_card);
		assertTrue(shown(R.id.pay_charge_card_panel));
		assertEquals("充值卡充值", text(R.id.pay_charge_title));
		// Denomination position 1 is the 20 yuan card, as the total line then shows.
		select(R.id.pay_charge_denomination, 1);
		assertEquals("充值金额：20元", text(R.id.pay_charge_total));
		type(R.id.pay_charge_card_no, "1234567890123");
		type(R.id.pay_charge_card_pwd, "87654321");
		// Clicked without idling the looper, so the prepay answer is not yet taken when trade
		// marks the trade paid.
		activity.findViewById(R.id.pay_charge_card_submit).performClick();
		JSONObject trade = trade(true);
		assertCharged(2000);
		assertEquals("1234567890123", trade.getString("cardNo"));
		// Card charges are recorded with chargeType 7.
		assertEquals(7, trade.getInt("chargeType"));
	}

	@Test
	public void gameCardCharge() throws Exception {
		click(R.id.pay_charge_gamecard);
		select(R.id.pay_charge_card_type, 1);
		type(R.id.pay_charge_gamecard_no, "1234567890");
		type(R.id.pay_charge_gamecard_pwd, "1234567890");
		type(R.id.pay_charge_gamecard_deno, "30");
		// The submit opens a confirm dialog; nothing is sent until its OK is pressed.
		click(R.id.pay_charge_gamecard_submit);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("充值金额：30元", ((TextView) confirm.findViewById(R.id.pay_charge_confirm_text)).getText().toString());
		// Also clicked without idling, for the same reason as the card submit.
		confirm.findViewById(R.id.pay_charge_confirm_ok).performClick();
		JSONObject trade = trade(true);
		assertCharged(3000);
		assertFalse(confirm.isShowing());
		assertEquals(22, trade.getInt("channelId"));
		// The server keeps the game card amount as the typed 30, while the balance check works in
		// fen (3000).
		assertEquals(30, trade.getInt("cardAmount"));
	}

	/** The Shenzhoufu charge is not paid: the page opens again and the balance stays. */
	@Test
	public void shenzhoufuChargeNotPaid() throws Exception {
		click(R.id.pay_charge_szf);
		type(R.id.pay_charge_szf_no, "12345678901234567");
		type(R.id.pay_charge_szf_pwd, "123456789012345678");
		type(R.id.pay_charge_szf_deno, "10");
		click(R.id.pay_charge_szf_submit);
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_charge_confirm_ok).performClick();
		// Left unpaid, so the screen's result query finds no charge.
		JSONObject trade = trade(false);
		// Waits both for the card number to reach the trade and for the not-yet-credited toast.
		await(() -> trade.has("cardNo") && "充值尚未到账，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(R.id.pay_charge_home));
		// The typed 10 is recorded as 1000 in this trade.
		assertEquals(1000, trade.getInt("cardAmount"));
		// An unpaid charge creates no balance entry at all.
		assertTrue(server.balances.isEmpty());
	}

	@Test
	public void cardChecks() throws Exception {
		click(R.id.pay_charge_card);
		// Each row holds a card number, a password and the expected toast. Lengths 7 and 22 fall
		// just outside the 8 to 21 range, and 8 sits on its lower edge.
		String[][] cases = {{"", "", "请输入卡号"}, {"1234567", "", "卡号应为8到21位"},
				{"1234567890123456789012", "", "卡号应为8到21位"}, {"12345678", "", "请输入卡密码"},
				{"12345678", "1234567", "卡密码应为8到21位"}, {"12345678", "1234567890123456789012", "卡密码应为8到21位"}};
		for (String[] c : cases) {
			type(R.id.pay_charge_card_no, c[0]);
			type(R.id.pay_charge_card_pwd, c[1]);
			click(R.id.pay_charge_card_submit);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		click(R.id.pay_charge_card_back);
		assertTrue(shown(R.id.pay_charge_home));
		click(R.id.pay_charge_gamecard);
		type(R.id.pay_charge_gamecard_no, "12345678");
		type(R.id.pay_charge_gamecard_pwd, "12345678");
		click(R.id.pay_charge_gamecard_submit);
		assertTrue(ShadowToast.showedToast("请输入面额"));
		// A zero, a leading zero and 10000 are each refused with the same toast.
		for (String deno : new String[] {"0", "05", "10000"}) {
			type(R.id.pay_charge_gamecard_deno, deno);
			click(R.id.pay_charge_gamecard_submit);
			assertEquals("请输入正确的面额", ShadowToast.getTextOfLatestToast());
		}
		// None of the refused submits opened a PayDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
		click(R.id.pay_charge_gamecard_back);
		click(R.id.pay_charge_cancel);
		assertTrue(shown(R.id.pay_panel));
		assertFalse(shown(R.id.pay_charge_panel));
		// Only valid input reaches the server: no "T" trade was opened by any of these checks.
		assertTrue(server.orders.keySet().stream().noneMatch(k -> k.startsWith("T")));
	}
}
