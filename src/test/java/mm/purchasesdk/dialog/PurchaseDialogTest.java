/*
 * Robolectric tests of the dialog that Purchase.order shows. The listener collects every
 * onOrderResult code in results, and the dialog is taken as the latest one Robolectric saw shown.
 * The tests reach the controls through view ids 3, 4 and 5, which the test names tie to sign,
 * submit and close.
 */
package mm.purchasesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.PurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {

	private final List<Integer> results = new ArrayList<Integer>();
	private PurchaseDialog dialog;

	@Before
	public void order() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Purchase.getInstance().order(activity, "PAYCODE", 1, "", new PurchaseListener() {
			@Override
			public void onInitResult(int code) {
			}

			@Override
			public void onOrderResult(int code, String orderId, String payCode) {
				results.add(code);
			}
		});
		// The cast holds only if order shows a PurchaseDialog before returning.
		dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void signButtonShowsSignView() throws InterruptedException {
		View sign = dialog.findViewById(3);
		sign.performClick();
		// The sign button is disabled as soon as it is clicked, before any reply arrives.
		assertFalse(sign.isEnabled());
		// SignRequestThread posts message 100 from its own thread.
		for (int i = 0; i < 500 && dialog.input.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, dialog.input.getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(4).getVisibility());
	}

	@Test
	public void submitWithNothingEnteredSendsNothing() {
		// Opens the sign view directly, without the background request the sign button starts.
		dialog.showSignView(dialog.signView);
		// Submitting an empty input reports no result and leaves the dialog open.
		dialog.findViewById(4).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(results.isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void closeReports222() {
		// Closing reports code 222 once and dismisses the dialog.
		dialog.findViewById(5).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(222), results);
		assertFalse(dialog.isShowing());
	}
}
