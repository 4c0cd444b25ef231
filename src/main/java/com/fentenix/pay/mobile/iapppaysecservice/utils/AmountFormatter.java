/*
 * Formats pay amounts for display and stamps pay records with the local time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AmountFormatter {
	/** "10.00" gives "10", "0.50" gives "0.5". */
	public static String removeTrailingZeros(String amount) {
		// With no dot there is nothing to trim, which keeps "100" from turning into "1".
		if (amount == null || amount.indexOf('.') < 0) {
			return amount;
		}
		return amount.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	/** The time stamp of a pay record, "yyyyMMddHHmmss". */
	public static String timeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
