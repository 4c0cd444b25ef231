/*
 * Creates one background looper thread whose messages all go to TCAgent.handleMessage, so they are
 * handled one at a time in order. flush takes every stored record from SessionRecorder, adds the
 * device, app and, once a day, active-app data, and posts it as JSON. On a 200 reply it deletes
 * what was sent, saves the send time and clears the active apps; otherwise everything stays.
 * toJson builds the device and app objects by reflection over public fields.
 */
package com.renvanex.tenddata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Owns the thread on which TCAgent handles its messages, and sends what was recorded to the
 * collector whose URL is the TD_COLLECTOR_URL meta-data.
 */
final class EventDispatcher {

	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static EventDispatcher instance;

	private final Handler handler;

	private EventDispatcher() {
		HandlerThread thread = new HandlerThread("TCAgent");
		thread.start();
		// Bound to the new thread's looper, so handleMessage runs there and not on the sender's
		// thread.
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				TCAgent.handleMessage(msg);
			}
		};
	}

	/**
	 * synchronized so two first callers cannot each start a thread.
	 */
	static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	static Handler getHandler() {
		return getInstance().handler;
	}

	/**
	 * Posts the device, the app, the active apps once a day and every record to the collector.
	 * What it accepts is deleted; after a failure all is kept for the next send. With wifiOnly set,
	 * nothing is sent off Wi-Fi.
	 */
	void flush() {
		Context context = TCAgent.getContext();
		NetworkInfo network = DeviceUtil.getNetwork();
		// Returns before the database is opened, so under wifiOnly no record is read or deleted
		// until a send on Wi-Fi.
		if (TCAgent.wifiOnly && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
			return;
		}
		// Decided once before sending, so the same answer governs both adding the list and
		// clearing it afterwards.
		boolean sendApps = TCAgent.needSendActiveApps() && TCAgent.activeApps != null;
		// Opened for each flush and closed in finally, even when building or posting throws.
		SessionRecorder.open(context);
		try {
			JSONObject body = SessionRecorder.getRecords();
			body.put("appId", TCAgent.getAppId());
			body.put("device", toJson(TCAgent.buildDeviceInfo()));
			body.put("app", toJson(TCAgent.buildAppInfo()));
			if (sendApps) {
				body.put("activeApps", new JSONArray(TCAgent.activeApps));
			}
			// Only a 200 reply counts as success; any other code leaves all records for the next
			// flush.
			if (post(TCAgent.getBundleValue(InitTask.getMetaData(context), "TD_COLLECTOR_URL"), body.toString())) {
				SessionRecorder.deleteSent();
				// The send time is saved only after a successful post.
				TCAgent.saveSendTime(context, System.currentTimeMillis());
				if (sendApps) {
					TCAgent.clearActiveApps();
				}
			}
		} catch (Exception e) {
			// JSON, reflection and network failures all end here: logged, and nothing is deleted.
			Log.w("TCAgent", "send failed, kept for the next send", e);
		} finally {
			SessionRecorder.close();
		}
	}

	private static JSONObject toJson(Object info) throws Exception {
		JSONObject json = new JSONObject();
		// getFields lists public fields only, inherited ones included; package-private fields such
		// as CarrierInfo's would be skipped.
		for (Field field : info.getClass().getFields()) {
			// JSONObject.put with a null value removes the key, so null fields are left out of the
			// object.
			json.put(field.getName(), field.get(info));
		}
		return json;
	}

	/**
	 * True when the collector answers 200.
	 */
	private static boolean post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both waits are capped at 15 seconds, so an unresponsive collector ends in an
			// IOException instead of holding the thread.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				// The body is fully written and closed before the response code is read.
				TCAgent.closeQuietly(out);
			}
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			// Runs whether the post returns or throws.
			connection.disconnect();
		}
	}
}
