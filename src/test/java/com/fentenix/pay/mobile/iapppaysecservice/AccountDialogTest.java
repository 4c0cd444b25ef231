/*
 * Robolectric tests for the account dialog reached from the pay panel's account line, run against
 * a local PayServer. Before each test the server starts, the static PayActivity.userActivated flag
 * is cleared and PayProxyActivity opens with an inline pay_url, waiting until the account line
 * shows. Helpers open the dialog, fill two fields found through their containers and press a
 * button, read the account line, and turn the server's first user into a password-protected
 * account. The tests cover register, login, password change, pay limit and the local length and
 * empty checks.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import static com.fentenix.pay.api.android.PayFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.pay.api.android.PayProxyActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.renvanex.puzzle.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.PayServer;

/** The pay screen's account dialog: register, log in, change the password, set the pay limit. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {
	private PayServer server;
	private PayActivity activity;

	@Before
	public void openPayScreen() throws Exception {
		server = PayServer.start();
		// The first user's balance covers the order, so the pay panel opens rather than the recharge page.
		server.balances.put("u1", 1000);
		// Static, so it is reset before each test; accountUser sets it to true.
		PayActivity.userActivated = false;
		// An inline pay_url with order acct-1 and price 10, built without payIntent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayProxyActivity.class)
				.putExtra("pay_url", "exorderno=acct-1&price=10&quantity=1&appresppkey=k&appmodkey=m");
		activity = Robolectric.buildActivity(PayProxyActivity.class, intent).setup().get();
		await(() -> activity.findViewById(R.id.pay_auth_panel).isShown());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the pay panel's account line and confirms. */
	private Dialog openDialog() {
		activity.findViewById(R.id.pay_auth_panel).performClick();
		// Tapping the line first shows a confirmation; its positive button opens the account
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static EditText field(Dialog dialog, int container) {
		// Each row is a container holding a child with the shared id EditText, so the container id
		// picks the row.
		return dialog.findViewById(container).findViewById(R.id.EditText);
	}

	private static void submit(Dialog dialog, int button, int first, String a, int second, String b) {
		field(dialog, first).setText(a);
		field(dialog, second).setText(b);
		// Both fields are set before the click, so the checks on submit see the pair together.
		dialog.findViewById(button).performClick();
	}

	private String accountLine() {
		return ((TextView) activity.findViewById(R.id.pay_auth_panel)).getText().toString();
	}

	/** The device's user on the server, given an account with this password. */
	private JSONObject accountUser(String password) throws Exception {
		PayActivity.userActivated = true;
		// Takes the first user in server.users and gives it account player3 and the password; the
		// returned object is the server's own, so later asserts read the server's changes.
		return server.users.values().iterator().next().put("account", "player3").put("password", password);
	}

	@Test
	public void registerMakesTheNewAccountTheDevicesUser() throws Exception {
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.user_reg).performClick();
		submit(dialog, R.id.sure1, R.id.username, "player1", R.id.password, "secret1");
		await(() -> !dialog.isShowing());
		JSONObject account = server.accounts.get("player1");
		assertEquals("secret1", account.getString("password"));
		// After registration the dc value ends with | and the new account's token.
		assertTrue(SessionStore.getInstance().getDc().endsWith("|" + account.getString("token")));
		assertEquals("当前账户：player1", accountLine());
	}

	@Test
	public void loginNeedsTheAccountsPasswordAndSwitchesToIt() throws Exception {
		server.accounts.put("player2", new JSONObject().put("userId", "a:player2").put("token", "token2").put("password", "secret2"));
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.user_login).performClick();
		submit(dialog, R.id.sure1, R.id.username, "player2", R.id.password, "wrong22");
		// A wrong password shows a toast and leaves the dialog open for another try.
		await(() -> "账户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		submit(dialog, R.id.sure1, R.id.username, "player2", R.id.password, "secret2");
		await(() -> !dialog.isShowing());
		assertTrue(SessionStore.getInstance().getDc().endsWith("|token2"));
		assertEquals("当前账户：player2", accountLine());
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		JSONObject user = accountUser("secret1");
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.user_reg).performClick();
		// With userActivated true, the reg button shows the password-change layout active_ly3.
		assertTrue(dialog.findViewById(R.id.active_ly3).isShown());
		submit(dialog, R.id.sure2, R.id.pwdold, "wrong11", R.id.pwdnew, "secret9");
		String failed = activity.getString(R.string.pay_account_pwd_modify_fail);
		await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		submit(dialog, R.id.sure2, R.id.pwdold, "secret1", R.id.pwdnew, "secret9");
		await(() -> !dialog.isShowing());
		// Only the correct old password changes the stored one.
		assertEquals("secret9", user.getString("password"));
	}

	@Test
	public void payLimitIsQueriedAndSetWithTheAccountsPassword() throws Exception {
		JSONObject user = accountUser("secret1").put("limit", 2000);
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.set_limit).performClick();
		// The server limit 2000 shows as 20, so the field is in hundredths: entering 50 stores
		// 5000.
		await(() -> "20".equals(field(dialog, R.id.limit).getText().toString()));
		submit(dialog, R.id.sure3, R.id.limit, "50", R.id.limitpassword, "wrong11");
		// A wrong password clears the password field and leaves the limit at 2000.
		await(() -> field(dialog, R.id.limitpassword).length() == 0);
		assertEquals(2000, user.getInt("limit"));
		submit(dialog, R.id.sure3, R.id.limit, "50", R.id.limitpassword, "secret1");
		await(() -> !dialog.isShowing());
		assertEquals(5000, user.getInt("limit"));
	}

	@Test
	public void emptyOrShortNamesAndPasswordsSendNothing() {
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.user_reg).performClick();
		// Each row gives the submit button, the field left empty, the other field and the expected
		// toast.
		int[][] cases = {
				{R.id.sure1, R.id.username, R.id.password, R.string.pay_active_username_not_null},
				{R.id.sure1, R.id.password, R.id.username, R.string.pay_active_pwd_not_null},
				{R.id.sure2, R.id.pwdold, R.id.pwdnew, R.string.pay_active_oldpwd_not_null},
				{R.id.sure2, R.id.pwdnew, R.id.pwdold, R.string.pay_active_newpwd_not_null}};
		for (int[] c : cases) {
			// The other field gets six characters, so only the empty one can raise the message.
			submit(dialog, c[0], c[1], "", c[2], "abcdef");
			assertEquals(activity.getString(c[3]), ShadowToast.getTextOfLatestToast());
		}
		// A five-character name is refused while six characters pass, as the next case shows.
		submit(dialog, R.id.sure1, R.id.username, "abcde", R.id.password, "abcdef");
		assertEquals(activity.getString(R.string.pay_active_username_longer), ShadowToast.getTextOfLatestToast());
		submit(dialog, R.id.sure1, R.id.username, "abcdef", R.id.password, "abcde");
		assertEquals(activity.getString(R.string.pay_active_pwd_longer), ShadowToast.getTextOfLatestToast());
		submit(dialog, R.id.sure2, R.id.pwdold, "abcde", R.id.pwdnew, "abcdef");
		assertEquals(activity.getString(R.string.pay_active_oldpwd_longer), ShadowToast.getTextOfLatestToast());
		submit(dialog, R.id.sure2, R.id.pwdold, "abcdef", R.id.pwdnew, "abcde");
		assertEquals(activity.getString(R.string.pay_active_newpwd_longer), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// No rejected submit opened a new dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		// No account was created on the server by any of these submits.
		assertTrue(server.accounts.isEmpty());
		dialog.findViewById(R.id.back1).performClick();
		// back1 closes the dialog at once.
		assertFalse(dialog.isShowing());
	}
}
