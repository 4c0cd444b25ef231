/*
 * Init answer: client id and secret, an update message and the inherited updateUrl.
 */
package com.fentenix.pay.mobile.protocol.response;

public class InitResponse extends UpdateResponse {
	public String updateMessage;
	public int clientId;
	public String clientSecret;
}
