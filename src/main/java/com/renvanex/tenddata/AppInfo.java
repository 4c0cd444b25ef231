/*
 * Holds the game's details for a report; the fields are public so that a reflection over public
 * fields, as in EventDispatcher.toJson, turns each into a JSON key.
 */
package com.renvanex.tenddata;

/**
 * The game, as sent with each report.
 */
final class AppInfo {
	public String packageName;
	public String versionName;
	public int versionCode;
	public long initTime;
	public String sdkVersion;
	public String channel;
	public String appName;
	public String signature;
	public String groupId;
}
