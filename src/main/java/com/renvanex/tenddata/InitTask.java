/*
 * Reads TD_APP_ID and TD_CHANNEL_ID from the manifest meta-data and passes them to TCAgent.init on
 * run; getMetaData is shared with EventDispatcher.flush, which reads the collector URL with it.
 */
package com.renvanex.tenddata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app id and channel from the manifest meta-data and initializes TCAgent with them.
 */
final class InitTask implements Runnable {

	@Override
	public void run() {
		Context context = TCAgent.getContext();
		Bundle metaData = getMetaData(context);
		TCAgent.init(context, TCAgent.getBundleValue(metaData, "TD_APP_ID"), TCAgent.getBundleValue(metaData, "TD_CHANNEL_ID"));
	}

	/**
	 * The application's meta-data, empty when the manifest has none.
	 */
	static Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none; returning an empty Bundle lets
			// callers look up keys without null checks.
			if (metaData != null) {
				return metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the own package is always found
		}
		return new Bundle();
	}
}
