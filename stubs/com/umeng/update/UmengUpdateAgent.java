// Stand-in for Umeng's update service: with no update server, a check answers "no update" (1), or "no Wi-Fi" (2) when updates are Wi-Fi only and Wi-Fi is off.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	// The stand-in never has an update, so there is nothing to pop up or download.
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * This stub drops the listener, so OnDownloadEnd is never called; the Umeng agent reports the
	 * end of an update download to it.
	 */
	public static void setOnDownloadListener(UmengDownloadListener listener) {
	}

	public static void update(Context context) {
		NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		int status = updateOnlyWifi && (wifi == null || !wifi.isConnected()) ? 2 : 1;
		Log.i("UmengUpdateAgent", "update status " + status);
		if (updateListener != null) {
			updateListener.onUpdateReturned(status, null);
		}
	}

	// Only status 0 (an update) leads here, which the stand-in never answers.
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Log.i("UmengUpdateAgent", "showUpdateDialog " + updateInfo);
	}
}
