/*
 * Robolectric tests of the NewPuzzle activity. ShadowNewPuzzle replaces the game's native notify
 * methods with recorders that append to one static list. That lets each test assert which game
 * callbacks fired after pay, account and share flows. launch resets that list, the analytics call
 * lists, the SDK paid flags and PayConnect's singleton, then builds a fresh activity. Tests then
 * call the activity's public methods and check toasts, dialogs, the analytics lists and TCAgent's
 * SQLite records. The update download test uses a local HttpServer.
 */
package com.renvanex.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.telephony.SmsManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.egame.webfee.EgameFee;
import com.android.internal.telephony.ISms;
import com.fentenix.pay.api.android.PayConnect;
import com.fentenix.pay.api.android.PayProxyActivity;
import com.sun.net.httpserver.HttpServer;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.media.UMImage;
import com.unipay.unipay_sdk.UniPay;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.dialog.PurchaseDialog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PayServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewPuzzleTest.ShadowNewPuzzle.class)
public class NewPuzzleTest {
	/** Stands for the game's native side: records the calls that NewPuzzle makes into it. */
	@Implements(NewPuzzle.class)
	public static class ShadowNewPuzzle extends ShadowActivity {

		/**
		 * Static, so shadow instances and the test share one list; it outlives each test, which is
		 * why launch clears it.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		public void FinishPayNotifyYDMM(String orderId, String exData, String chargeType, String payCode) {
			// Only whether orderId was non-null is recorded, not its value.
			calls.add("YDMM " + exData + " " + chargeType + " " + payCode + " " + (orderId != null));
		}

		@Implementation
		public void FinishPayNotifyFenteNix() {
			calls.add("FenteNix");
		}

		@Implementation
		public void FinishPayNotifyDXLovinGamePay() {
			calls.add("DXLovinGamePay");
		}

		@Implementation
		public void FinishPayNotifyUniPay(int result) {
			calls.add("UniPay " + result);
		}

		@Implementation
		public void uMengShareSuccessNotify() {
			calls.add("share");
		}

		@Implementation
		public void findHistoryAccounts(SnsAccount[] accounts) {
			calls.add("history " + accounts.length);
		}

		@Implementation
		public void newAccountLoginSuccess(SnsAccount account) {
			calls.add("login " + account.getPlatform());
		}

		@Implementation
		public void bindAccountSuccessed(SnsAccount account) {
			calls.add("bind " + account.getPlatform());
		}
	}

	private final List<String> calls = ShadowNewPuzzle.calls;
	private ActivityController<NewPuzzle> controller;
	private NewPuzzle activity;

	@Before
	public void launch() throws Exception {
		calls.clear();
		MobclickAgent.calls.clear();
		TalkingDataGA.calls.clear();
		// Cleared so a purchase object left by an earlier test is not reused.
		NewPuzzle.purchase = null;
		Purchase.setPaidForTest(false);
		EgameFee.setPaidForTest(false);
		UniPay.setPaidForTest(false);
		// PayConnect's static instance is nulled by reflection so the new activity initializes it
		// again. launchSetsUpSdksViewsAndAnalytics then sees the appid stored afresh.
		Field payConnect = PayConnect.class.getDeclaredField("instance");
		payConnect.setAccessible(true);
		payConnect.set(null, null);
		controller = Robolectric.buildActivity(NewPuzzle.class).setup();
		activity = controller.get();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each time so posted
		// work runs. The final assertion fails if the condition never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Column 1 of a query on TCAgent's records, once it holds the expected value. */
	private List<String> recorded(String sql, String expected) throws InterruptedException {
		List<String> values = new ArrayList<String>();
		await(() -> {
			values.clear();
			// The database is reopened on each poll and values cleared first, so only the latest
			// read is returned.
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("tcagent.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
					Cursor cursor = db.rawQuery(sql, null)) {
				while (cursor.moveToNext()) {
					values.add(cursor.getString(0));
				}
			} catch (RuntimeException notYet) {
			}
			// RuntimeExceptions above are swallowed because the database or table may not exist
			// yet; polling simply goes on.
			return values.contains(expected);
		});
		return values;
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launchSetsUpSdksViewsAndAnalytics() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		// PayConnect keeps the app id in the pay_connect preferences.
		assertEquals("YOUR_FENTENIX_APP_ID", activity.getSharedPreferences("pay_connect", Context.MODE_PRIVATE).getString("appid", null));
		assertEquals("com.renvanex.tenddata.CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
		// Waits until TCAgent has written the activity row before pausing.
		recorded("SELECT name FROM activity", "NewPuzzle");
		controller.pause();
		// Umeng records an onError call before the lifecycle calls.
		assertEquals(Arrays.asList("onError NewPuzzle", "onResume NewPuzzle", "onPause NewPuzzle"), MobclickAgent.calls);
		assertEquals(Arrays.asList("onResume NewPuzzle", "onPause NewPuzzle"), TalkingDataGA.calls);
	}

	@Test
	public void eventsAndTrackingReachAnalytics() throws Exception {
		// Cleared again to drop the onResume that launch already recorded.
		TalkingDataGA.calls.clear();
		activity.bfOnEvent("stage", "1");
		activity.uMengOnEvent("share");
		activity.TKEventLogin("玩家", 7, 3, "qq");
		activity.TKEvent_LogOut();
		activity.setTDAccount("ignored");
		activity.setTDAccountName("name");
		activity.setTDLevel(5);
		activity.setTDAge(20);
		activity.setTDGameServer("s1");
		activity.onTDChargeRequest("o1", "gold", 6, "CNY", 60, "mm");
		activity.onTDChargeSuccess("o1");
		activity.onTDPurchase("sword", 2, 30);
		activity.onTDUse("sword", 1);
		activity.onTDBegin("m1");
		activity.onTDCompleted("m1");
		activity.onTDFailed("m2", "dead");
		activity.onTDEvent("buy", "gold");
		// Index 2 follows onError and onResume from launch, so bfOnEvent adds no Umeng call.
		assertEquals("onEvent NewPuzzle share", MobclickAgent.calls.get(2));
		// The account is keyed by the device id, not the string passed to setTDAccount.
		String account = "account " + TalkingDataGA.getDeviceId(activity);
		assertEquals(Arrays.asList("setAccount " + TalkingDataGA.getDeviceId(activity), account + " accountName name",
				account + " level 5", account + " age 20", account + " gameServer s1",
				"onChargeRequest o1 gold 6.0 CNY 60.0 mm", "onChargeSuccess o1", "onPurchase sword 2 30.0",
				"onUse sword 1", "onBegin m1", "onCompleted m1", "onFailed m2 dead", "onEvent buy {gold=gold}"),
				TalkingDataGA.calls);
		// Waits for the last expected row before checking that the other two are present.
		assertTrue(recorded("SELECT event_id || ' ' || label FROM event", "55 55").containsAll(Arrays.asList("stage 1", "4 4")));
	}

	@Test
	public void accountTypeAndGenderCodes() {
		// An account is set first so the type and gender setters have one to act on.
		activity.setTDAccount("");
		TalkingDataGA.calls.clear();
		List<String> expected = new ArrayList<String>();
		for (int code = -1; code <= 21; code++) {
			activity.setTDAccountType(code);
			// Codes 0 to 5 map to themselves and 11 to 20 shift down by 5 (11 becomes 6, 20
			// becomes 15). Every other code, including -1, 6 to 10 and 21, falls back to type 0.
			int type = code >= 0 && code <= 5 ? code : code >= 11 && code <= 20 ? code - 5 : 0;
			expected.add("accountType " + TDGAAccount.AccountType.values()[type]);
		}
		for (int code = -1; code <= 3; code++) {
			activity.setTDGender(code);
		}
		// Gender codes -1 to 3: -1, 0 and 3 give UNKNOW, 1 gives MALE and 2 gives FEMALE.
		expected.addAll(Arrays.asList("gender UNKNOW", "gender UNKNOW", "gender MALE", "gender FEMALE", "gender UNKNOW"));
		List<String> set = new ArrayList<String>();
		for (String call : TalkingDataGA.calls) {
			// Keeps the last two space-separated words. For example "account X gender MALE"
			// becomes "gender MALE".
			set.add(call.substring(call.lastIndexOf(' ', call.lastIndexOf(' ') - 1) + 1));
		}
		assertEquals(expected, set);
	}

	@Test
	public void mmPayNotifiesGameOnlyWhenPaid() {
		activity.pay_YDMMSDK(0, "ex", "gold");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
		Purchase.getInstance().requestSignView().sign("签名");
		idleMainLooper();
		// Unpaid, the signing ends in a failure toast and no native call.
		assertEquals("订购失败：2", ShadowToast.getTextOfLatestToast());
		assertTrue(calls.isEmpty());
		Purchase.setPaidForTest(true);
		activity.pay_YDMMSDK(1, "ex2", "gem");
		Purchase.getInstance().requestSignView().sign("签名");
		idleMainLooper();
		assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
		// Index 1 picks the second pay code; orderId is reported as present.
		assertEquals(Arrays.asList("YDMM ex2 gem YOUR_MM_PAYCODE_2 true"), calls);
	}

	@Test
	public void fenteNixPayIsNotifiedOnlyForLegalSign() throws Exception {
		PayServer server = PayServer.start();
		try {
			server.balances.put("u1", 1000);
			activity.pay_FenteNixSDK(3, "np-1", "http://127.0.0.1/notify");
			// NewPuzzle starts the pay screen for a result, so the test builds that activity
			// itself from the captured intent.
			Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
			Activity pay = Robolectric.buildActivity(PayProxyActivity.class, intent).setup().get();
			await(() -> pay.findViewById(R.id.pay_confirm).isShown());
			pay.findViewById(R.id.pay_confirm).performClick();
			Dialog password = ShadowDialog.getLatestDialog();
			password.<EditText>findViewById(R.id.pay_password_input).setText("123456");
			password.findViewById(R.id.pay_password_ok).performClick();
			// The pay query times out, so the flow stops at the timeout alert.
			await(() -> latestAlert() != null && pay.getString(R.string.pay_query_payresult_time_out)
					.equals(String.valueOf(shadowOf(latestAlert()).getMessage())));
			// The negative button abandons the query and lets the pay screen finish.
			latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			await(pay::isFinishing);
			// Both the screen's real result and a hand-made result carrying a sign value are fed
			// back. Neither leads to a FenteNix notification.
			shadowOf(activity).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
			shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("signvalue", "exorderno=np-1&sign=AAAA"));
			assertTrue(calls.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void egameAndUniPayNotifyGameOnlyWhenPaid() {
		// Both SDKs start out unpaid and only toast their failure.
		activity.pay_DXLovinGamePay(1, 10);
		assertEquals("充值失败，请重试", ShadowToast.getTextOfLatestToast());
		activity.pay_UniGamePay(true, 0, "order", "10", "cp", "http://127.0.0.1/notify");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(calls.isEmpty());
		EgameFee.setPaidForTest(true);
		UniPay.setPaidForTest(true);
		activity.pay_DXLovinGamePay(1, 10);
		activity.pay_UniGamePay(true, 1, "order", "10", "cp", "http://127.0.0.1/notify");
		assertEquals("支付成功！order", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("DXLovinGamePay", "UniPay 1"), calls);
	}

	@Test
	public void uniPayCodesNineAndSevenNotifyOthersDoNot() {
		// Codes 9 and 7 reach the game; 2 does not.
		for (int code : new int[] { 9, 7, 2 }) {
			activity.new UnipayReuslt().PayResult(code, "m" + code);
		}
		assertEquals(Arrays.asList("UniPay 9", "UniPay 7"), calls);
	}

	@Test
	public void updateDownloadsOffersInstallAndStopsOnCancel() throws Exception {
		// The server writes the first 5000 bytes at once. For slow.apk it then waits on the latch,
		// up to 10 s, before sending the rest.
		byte[] apk = new byte[10000];
		Arrays.fill(apk, (byte) 7);
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk, 0, 5000);
			out.flush();
			try {
				if (exchange.getRequestURI().getPath().equals("/slow.apk")) {
					release.await(10, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
			}
			out.write(apk, 5000, 5000);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			activity.updateAPKFile(url + "new.apk", "new.apk");
			AlertDialog download = latestAlert();
			// Completion replaces the download dialog with a new install prompt.
			await(() -> latestAlert() != download);
			assertFalse(download.isShowing());
			assertEquals("下载完成，是否安装?", shadowOf(latestAlert()).getMessage());
			assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "new.apk").toPath()));
			latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleMainLooper();
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent's URI must serve the same bytes through the content resolver.
			try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
				assertArrayEquals(apk, in.readAllBytes());
			}

			activity.updateAPKFile(url + "slow.apk", "slow.apk");
			AlertDialog slow = latestAlert();
			File part = new File(activity.getFilesDir(), "slow.apk");
			// Cancels only once part of the file is on disk, so the cancel hits a download in
			// progress.
			await(() -> part.length() > 0);
			slow.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idleMainLooper();
			// Releasing the latch lets the server finish; the cancelled download still removes the
			// partial file.
			release.countDown();
			await(() -> !part.exists());
			idleMainLooper();
			// No install prompt follows a cancelled download.
			assertSame(slow, latestAlert());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void updateStatusCodes() {
		activity.bundleUpdate();
		idleMainLooper();
		// bundleUpdate shows a progress dialog, which the no-update answer then dismisses.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		activity.updateListener.onUpdateReturned(2, null);
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
		activity.updateListener.onUpdateReturned(3, null);
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
		activity.updateListener.onUpdateReturned(4, null);
		// Code 4 shows no toast, so the count stays at the three above.
		assertEquals(3, ShadowToast.shownToastCount());
		activity.updateListener.onUpdateReturned(0, null);
		// Code 0 puts the background-download message on the same progress dialog.
		assertEquals("更新开始后安装包会在后台下载，下载完成后按提示安装。", shadowOf(progress).getMessage());
	}

	@Implements(UMImage.class)
	public static class ShadowUMImage {
		/**
		 * Collects every bitmap passed to the UMImage constructor, in order.
		 */
		static final List<Bitmap> shared = new ArrayList<Bitmap>();

		@Implementation
		protected void __constructor__(Activity activity, Bitmap bitmap) {
			shared.add(bitmap);
		}
	}

	@Test
	@Config(instrumentedPackages = "com.umeng.socialize.media", shadows = ShadowUMImage.class)
	public void accountsAndShareReachGame() throws Exception {
		activity.loginWithNewAccount();
		idleMainLooper();
		// List item 1 logs in with SINA; item 2 of the bind list binds TENCENT.
		shadowOf(latestAlert()).clickOnItem(1);
		activity.bindAccount();
		idleMainLooper();
		shadowOf(latestAlert()).clickOnItem(2);
		activity.getHistoryAccounts();
		idleMainLooper();
		activity.uMengSocialShare("分享", 2);
		shadowOf(latestAlert()).clickOnItem(1);
		// Without authorization the share fails with -101.
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		// Copies a picture to screenShot.jpg so the second share has an image to send.
		Files.copy(activity.getAssets().open("defaultShare.jpg"), new File(activity.getFilesDir(), "screenShot.jpg").toPath());
		activity.uMengSocialShare("分享", 1);
		shadowOf(latestAlert()).clickOnItem(2);
		assertEquals(Arrays.asList("login SINA", "bind TENCENT", "history 1", "share"), calls);
		// Both shared bitmaps are 64 pixels wide.
		assertEquals(64, ShadowUMImage.shared.get(0).getWidth());
		assertEquals(64, ShadowUMImage.shared.get(1).getWidth());
	}

	@Test
	public void deviceAndSystemCalls() throws Exception {
		String udid = activity.getOpenUDID();
		// 32 characters, and the same value on a second call.
		assertEquals(32, udid.length());
		assertEquals(udid, activity.getOpenUDID());
		assertEquals("1.0", activity.getVersion());
		assertEquals("10001", activity.getChannelID());
		assertEquals("mobile", activity.getNetConnectType());
		assertTrue(activity.getNumOfCores() >= 1);
		// Reads the MemTotal figure in kB from the first line of /proc/meminfo and multiplies by
		// 1024 to get bytes for the formatter.
		long kB = Long.parseLong(Files.readAllLines(new File("/proc/meminfo").toPath()).get(0).split("\\s+")[1]);
		assertEquals(Formatter.formatFileSize(activity, kB * 1024), activity.getTotalMemory());
		activity.goToAppStore();
		assertEquals("market://search?q=pname:com.renvanex.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
		// The host has no SMS service: a plain one answers with defaults.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new Object() {
			public IBinder asBinder() {
				return new Binder();
			}
		}));
		activity.sendSmsMessage("10086", "hi");
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		ViewGroup web = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		activity.displayWebView(10, 20, 300, 200);
		activity.updateURL("http://127.0.0.1/");
		WebView view = (WebView) web.getChildAt(0);
		// The y argument, 20, becomes the web view's top margin.
		assertEquals(20, ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin);
		assertEquals("http://127.0.0.1/", shadowOf(view).getLastLoadedUrl());
		activity.removeWebView();
		assertEquals(0, web.getChildCount());
		// The back key is consumed and shows the exit prompt; confirming it kills the process.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定要退出程序吗?", shadowOf(latestAlert()).getMessage());
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
