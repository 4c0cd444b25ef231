/*
 * Resolves resource ids by type and name at run time. The name-only helpers use the static
 * application context, so init must run before them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** Looks the SDK's resources up by name in the app's package. */
public class ResourceUtils {
	private static Context appContext;

	public static void init(Context ctx) {
		// Stores the application context rather than the one passed in, so the static field does
		// not keep an activity alive.
		appContext = ctx.getApplicationContext();
	}

	public static int getId(Context ctx, String type, String name) {
		// getIdentifier returns 0 when the package has no resource of that type and name.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getStringId(String name) {
		return getId(appContext, "string", name);
	}

	public static int getDrawableId(String name) {
		return getId(appContext, "drawable", name);
	}
}
