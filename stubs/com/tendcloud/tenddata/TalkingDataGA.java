// Stand-in for TalkingData's game analytics: keeps and logs what it is told, and sends nothing; the device id is a random one kept in the app's preferences.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

	/** What TalkingDataGA and the TDGA classes were told, in order, e.g. "onEvent buy {gold=gold}". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void keep(String entry) {
		calls.add(entry);
		Log.i("TalkingDataGA", entry);
	}

	public static void onResume(Context context) {
		keep("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		keep("onPause " + context.getClass().getSimpleName());
	}

	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TalkingDataGA", Context.MODE_PRIVATE);
		String deviceId = prefs.getString("deviceId", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString("deviceId", deviceId).apply();
		}
		return deviceId;
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		keep("onEvent " + eventId + " " + eventData);
	}
}
