// Stand-in for TalkingData's item tracking: keeps and logs what it is told through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAItem {

	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TalkingDataGA.keep("onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		TalkingDataGA.keep("onUse " + item + " " + itemNumber);
	}
}
