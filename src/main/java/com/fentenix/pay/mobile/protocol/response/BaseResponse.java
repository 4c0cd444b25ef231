/*
 * Subclasses add public fields named after the answer's keys; a key missing from the answer leaves
 * its field at the declared default.
 */
package com.fentenix.pay.mobile.protocol.response;

/** The pay server's answer; each field is read from the JSON key of its name. */
public class BaseResponse {
	/** 0 is success; -1 a network failure, -2 a time-out (set by ServiceManager). */
	public int resultCode;
	public String resultMessage;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}
