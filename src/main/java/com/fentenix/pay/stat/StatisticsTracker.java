/*
 * All state lives in the pay_stat preferences under count.<event> and detail.<event> keys; one
 * instance is created lazily under the class lock.
 */
package com.fentenix.pay.stat;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the pay SDK's events by code, with the last detail of each, on the device. */
public class StatisticsTracker {
	private static StatisticsTracker instance;
	private final SharedPreferences prefs;

	private StatisticsTracker(Context ctx) {
		// Uses the application context, so the singleton does not hold the context it was first
		// given.
		prefs = ctx.getApplicationContext().getSharedPreferences("pay_stat", Context.MODE_PRIVATE);
	}

	public static synchronized StatisticsTracker getInstance(Context ctx) {
		if (instance == null) {
			instance = new StatisticsTracker(ctx);
		}
		return instance;
	}

	public void report(int event) {
		reportDetail(event, "");
	}

	public synchronized void reportDetail(int event, String detail) {
		// The read, increment and write happen inside this synchronized method, so two reports of
		// event 7 from different threads raise count.7 by two; report stores an empty detail.
		prefs.edit().putInt("count." + event, prefs.getInt("count." + event, 0) + 1)
				.putString("detail." + event, detail).commit();
	}
}
