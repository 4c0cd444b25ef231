/*
 * Static helpers that read device, network, package and system values through the shared context
 * field, which must be set before any of them runs. Most read one platform value directly;
 * readProcValue scans /proc text files line by line, hash and toHex give lowercase hex digests,
 * and getPackageInfo backs the version and signature reads. Many reads fall back to "" or 0 on a
 * missing value or a caught exception instead of throwing.
 */
package com.renvanex.tenddata;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Device and app values read from Android. TCAgent sets context in init.
 */
final class DeviceUtil {

	/**
	 * Every helper dereferences this, so it is null and unusable until set.
	 */
	static Context context;

	static String getSavedPackageName() {
		// Gives "" when nothing has been saved yet; reads the same key that savePackageName
		// writes.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref.package.key", "");
	}

	static String getCurrentPackageName() {
		return context.getPackageName();
	}

	static void savePackageName(String packageName) {
		// commit writes synchronously, so this call blocks until the preferences are stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref.package.key", packageName).commit();
	}

	static boolean hasPermission(String permission) {
		// Checks the calling process as well as this app, so it is true when either holds the
		// permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * One row per running process: uid, pid and importance.
	 */
	static Long[][] getActiveApps() {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// The platform may answer null instead of an empty list; an empty array spares callers a
		// null check.
		if (processes == null) {
			return new Long[0][];
		}
		Long[][] apps = new Long[processes.size()][];
		for (int i = 0; i < apps.length; i++) {
			ActivityManager.RunningAppProcessInfo process = processes.get(i);
			// Widened to long so all three values share one boxed type, e.g. uid 10123, pid 4567
			// and importance 100 give {10123, 4567, 100}.
			apps[i] = new Long[] { (long) process.uid, (long) process.pid, (long) process.importance };
		}
		return apps;
	}

	static NetworkInfo getNetwork() {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	static boolean isNetworkAvailable() {
		NetworkInfo network = getNetwork();
		// False with no active network and also with one that is not yet connected.
		return network != null && network.isConnected();
	}

	/**
	 * The MD5 of the text, in hex.
	 */
	static String hash(String text) {
		try {
			// Any failure, including a null text or a missing algorithm, gives "" instead of
			// throwing; a digest is 16 bytes, so a result is always 32 hex digits.
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// %02x keeps the leading zero and maps negative bytes to two digits: 10 becomes "0a"
			// and -1 becomes "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	static String getModel() {
		return Build.MODEL;
	}

	static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	static String getScreenResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the current orientation's pixels, so one device gives 1080x1920 upright and
		// 1920x1080 turned.
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	static String getCpuInfo() {
		// The keys are tried on each line in file order, so the first line matching any of them
		// wins, whichever key it is.
		return readProcValue("/proc/cpuinfo", "Hardware", "model name", "Processor");
	}

	/**
	 * Total memory in bytes.
	 */
	static long getMemorySize() {
		// "MemTotal:  2048000 kB"; the leading "0" gives 0 when the line is missing.
		return Long.parseLong("0" + readProcValue("/proc/meminfo", "MemTotal").replaceAll("\\D", "")) * 1024;
	}

	/**
	 * The value after the colon of the first line that starts with one of the keys, or "".
	 */
	private static String readProcValue(String path, String... keys) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			// A match returns from inside the loop; the finally block still closes the reader.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				for (String key : keys) {
					if (line.startsWith(key)) {
						// indexOf gives -1 when there is no colon, so the whole line, trimmed, is
						// returned.
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			}
		} catch (IOException e) {
			// not readable here
		} finally {
			TCAgent.closeQuietly(reader);
		}
		// Reached on no match or on an IOException, so callers always get a non-null string.
		return "";
	}

	static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	static boolean isRooted() {
		// Only these two paths are checked; true when either file exists.
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/**
	 * Total size of the external storage in bytes.
	 */
	static long getSdCardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast comes before the multiply so the product cannot overflow int: 4,000,000 blocks
		// of 4096 bytes is 16,384,000,000.
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	private static TelephonyManager getTelephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	static String getDeviceId() {
		try {
			// Only a SecurityException turns into ""; a null from the platform is passed through
			// as it is.
			return getTelephony().getDeviceId();
		} catch (SecurityException e) {
			// not given to this app
			return "";
		}
	}

	static String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static String getMacAddress() {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			// A missing interface, or one without a hardware address, gives "".
			byte[] address = wlan == null ? null : wlan.getHardwareAddress();
			// Six bytes become twelve lowercase hex digits with no separators.
			return address == null ? "" : toHex(address);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The operator code is the MCC (3 digits) followed by the MNC.
	 */
	static CarrierInfo getCarrierInfo() {
		TelephonyManager telephony = getTelephony();
		CarrierInfo carrier = new CarrierInfo();
		carrier.name = telephony.getNetworkOperatorName();
		String operator = telephony.getNetworkOperator();
		// Needs more than three characters: "31026" splits into mcc "310" and mnc "26", while
		// three or fewer leave both null.
		if (operator != null && operator.length() > 3) {
			carrier.mcc = operator.substring(0, 3);
			carrier.mnc = operator.substring(3);
		}
		return carrier;
	}

	private static PackageInfo getPackageInfo(int flags) {
		try {
			// A fresh lookup on every call; flags choose the extra parts filled in, such as
			// signatures.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			// the own package is always found
			return new PackageInfo();
		}
	}

	static String getVersionName() {
		// The fallback PackageInfo from the catch has a null versionName, which is returned as it
		// is.
		return getPackageInfo(0).versionName;
	}

	static int getVersionCode() {
		return getPackageInfo(0).versionCode;
	}

	static String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * The hash of the first signing certificate, or "" when there is none.
	 */
	static String getSignature() {
		Signature[] signatures = getPackageInfo(PackageManager.GET_SIGNATURES).signatures;
		// Only the first certificate is used; its character form goes through hash, so the result
		// is 32 hex digits, or "" when there is none.
		return signatures == null || signatures.length == 0 ? "" : hash(signatures[0].toCharsString());
	}
}
