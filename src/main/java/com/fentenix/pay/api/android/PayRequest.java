/*
 * Builds an order as ordered key/value pairs and turns it into a URL query string. parse() reads
 * that string back into pairs, which is how the pay screen rebuilds the order from its intent
 * extra.
 */
package com.fentenix.pay.api.android;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** The order handed to the pay screen; toString() is the "pay_url" extra that it reads back. */
public class PayRequest {
	/**
	 * Insertion order is kept, so the query string lists appid first when the public constructor
	 * found one, then the pairs in the order they were added; re-adding a key overwrites its value
	 * in place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public PayRequest(Context ctx) {
		String appId = PayConnect.getInstance(ctx).getAppId();
		if (appId != null) {
			addParam("appid", appId);
		}
	}

	private PayRequest() {
	}

	public static PayRequest parse(String payUrl) {
		PayRequest request = new PayRequest();
		if (payUrl != null) {
			// The fixed scheme and host turn the bare query into a full URI, so Uri can split and
			// decode its parameters.
			Uri uri = Uri.parse("pay://order?" + payUrl);
			for (String key : uri.getQueryParameterNames()) {
				request.addParam(key, uri.getQueryParameter(key));
			}
		}
		return request;
	}

	public void addParam(String key, String value) {
		// Null becomes empty, so toString can encode every value.
		params.put(key, value == null ? "" : value);
	}

	public void addParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public String getParam(String key) {
		return params.get(key);
	}

	public String getAppId() {
		return getParam("appid");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Both key and value are percent-encoded, so a key "a b" with value "1&2" gives
			// "a%20b=1%262".
			sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return sb.toString();
	}
}
