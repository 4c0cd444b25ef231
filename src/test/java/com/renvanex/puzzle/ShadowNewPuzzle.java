package com.renvanex.puzzle;

import com.umeng.socialize.bean.SnsAccount;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands for the game's native side: records the calls that NewPuzzle makes into it. */
@Implements(NewPuzzle.class)
public class ShadowNewPuzzle extends ShadowActivity {

	static final List<String> calls = new ArrayList<String>();

	@Implementation
	public void FinishPayNotifyYDMM(String orderId, String exData, String chargeType, String payCode) {
		calls.add("YDMM " + exData + " " + chargeType + " " + payCode + " " + (orderId != null));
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
