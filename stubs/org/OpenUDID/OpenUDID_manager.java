// Stand-in for the OpenUDID library: a random id, made once and kept in the app's SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class OpenUDID_manager {

	private static String openUDID;

	/**
	 * Unlike OpenUDID, which may ask other apps and finish later, this sync ends at once.
	 */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String id = prefs.getString("openudid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openudid", id).apply();
		}
		openUDID = id;
		Log.i("OpenUDID", "OpenUDID: " + id);
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
