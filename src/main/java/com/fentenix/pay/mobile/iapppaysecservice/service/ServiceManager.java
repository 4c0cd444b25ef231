/*
 * Every request follows the same path: sendRequest stamps the session on it and calls onStart,
 * then a new thread posts it and the result comes back through the main looper. The request's
 * non-transient fields, found by reflection from the subclass up through BaseRequest, become the
 * JSON body. The answer's keys are written by reflection into a fresh instance of the request's
 * response type. Failures never reach the caller as exceptions; they come back as a response whose
 * resultCode is -1 or -2. Each call has its own thread and connection, so the threads share only
 * the main-thread handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Posts each request as JSON to the pay server (meta-data FENTENIX_PAY_URL + "/" + command) off
 * the UI thread and hands the answer, read into the request's response type, back on it.
 */
public class ServiceManager {
	/**
	 * Created eagerly when the class loads and holds no per-request state, so one instance serves
	 * all callers.
	 */
	private static final ServiceManager instance = new ServiceManager();
	/**
	 * Bound to the main looper, so results reach listeners on the UI thread whichever thread made
	 * the request.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ServiceManager getInstance() {
		return instance;
	}

	public void sendRequest(Context ctx, final BaseRequest request, final ResponseListener listener) {
		// The base comes from the app's meta-data on every call; a base of B and the command Init
		// give B/Init.
		final String url = serverUrl(ctx) + "/" + request.command;
		// In seconds: only a PayActivity context supplies its own value, and any other context
		// gets 30, which call turns into 30000 ms for both connect and read.
		final int timeout = (ctx instanceof PayActivity) ? ((PayActivity) ctx).timeout : 30;
		// Runs on the calling thread, so the client id and dc sent are the ones current when the
		// request was made, not when the worker runs.
		request.prepare();
		// Called synchronously before the worker starts, so onStart always comes before
		// onResponse.
		listener.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call that never throws; a failure comes back as a response with
				// a negative resultCode.
				final BaseResponse response = call(url, request, timeout);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Set on the main thread just before the listener runs, so the listener
						// and later readers of request.response see the same object.
						request.response = response;
						listener.onResponse(response);
					}
				});
			}
		}).start();
	}

	private static String serverUrl(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("FENTENIX_PAY_URL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The response is built before any network work, so even a failed exchange returns an instance
	 * whose resultCode says what went wrong.
	 */
	private static BaseResponse call(String url, BaseRequest request, int timeoutSeconds) {
		BaseResponse response;
		try {
			// Needs a public no-argument constructor; if that fails a plain BaseResponse is
			// returned instead, and a cast to the subclass would then fail.
			response = request.responseType.newInstance();
		} catch (Exception e) {
			response = new BaseResponse();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Time-outs are in milliseconds, so 30 seconds becomes 30000.
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			// Enabling output makes HttpURLConnection send the JSON body as a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(toJson(request).toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; bytes are collected
			// before decoding, so a UTF-8 character split across two reads stays whole.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// A body that is not a JSON object throws here and ends as resultCode -1; keys without
			// a matching field are ignored, and fields without a key keep their defaults.
			fill(response, new JSONObject(body.toString("UTF-8")));
		} catch (SocketTimeoutException e) {
			// Caught before the general handler, so a time-out gets its own code, -2, instead of
			// -1.
			PayLogger.log("ServiceManager", request.command, "time-out");
			response.resultCode = -2;
		} catch (Exception e) {
			PayLogger.log("ServiceManager", request.command, "failed: " + e);
			response.resultCode = -1;
		}
		return response;
	}

	/**
	 * Serializes every non-static, non-transient field of the object's class and its superclasses
	 * up to but not including Object, so BaseRequest's clientId and dc go out with every request.
	 */
	private static JSONObject toJson(Object object) throws Exception {
		JSONObject json = new JSONObject();
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					// Needed because some request and model classes keep their fields private.
					f.setAccessible(true);
					Object value = f.get(object);
					// Strings, numbers and booleans are put as they are, and any other value, such
					// as a LoginParams, becomes a nested object. org.json treats a null put as
					// removing the key, so null fields are left out of the body.
					boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
					json.put(f.getName(), plain ? value : toJson(value));
				}
			}
		}
		return json;
	}

	/**
	 * Walks the same fields as toJson and writes each JSON value into the field of the same name.
	 * org.json converts values for int, long and boolean fields, so the string "12" fills an int
	 * with 12; every other field receives the value as a string.
	 */
	private static void fill(Object object, JSONObject json) throws Exception {
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && json.has(f.getName())) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					f.set(object, t == int.class ? json.getInt(f.getName()) : t == long.class ? json.getLong(f.getName())
							: t == boolean.class ? json.getBoolean(f.getName()) : json.getString(f.getName()));
				}
			}
		}
	}
}
