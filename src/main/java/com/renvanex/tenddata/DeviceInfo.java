/*
 * Holds the device's details for a report; all fields are public so that a reflection over public
 * fields, as in EventDispatcher.toJson, turns each one into a JSON key.
 */
package com.renvanex.tenddata;

/**
 * The device, as sent with each report.
 */
final class DeviceInfo {
	public String model;
	public String manufacturer;
	public String screenResolution;
	public String cpuAbi;
	public String cpuInfo;
	public long memorySize;
	public String language;
	public String country;
	public int timezone;
	public String osVersion;
	public int rootFlag;
	public long sdCardSize;
	public String deviceId;
	public String androidId;
	public String macAddress;
	public String carrierName;
	public String mcc;
	public String mnc;
}
