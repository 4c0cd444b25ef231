// Stand-in for Umeng's analytics agent: keeps and logs what it is told, and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** What the agent was told, in order, e.g. "onResume NewPuzzle" or "onEvent NewPuzzle share". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void keep(String call, Context context, String rest) {
		String entry = call + " " + context.getClass().getSimpleName() + rest;
		calls.add(entry);
		Log.i("MobclickAgent", entry);
	}

	public static void onError(Context context) {
		keep("onError", context, "");
	}

	public static void onResume(Context context) {
		keep("onResume", context, "");
	}

	public static void onPause(Context context) {
		keep("onPause", context, "");
	}

	public static void onEvent(Context context, String eventId) {
		keep("onEvent", context, " " + eventId);
	}
}
