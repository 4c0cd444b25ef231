/*
 * Operator name and codes filled by DeviceUtil.getCarrierInfo; mcc and mnc stay null when the
 * operator code is too short.
 */
package com.renvanex.tenddata;

/**
 * The mobile network operator.
 */
final class CarrierInfo {
	String name;
	String mcc;
	String mnc;
}
