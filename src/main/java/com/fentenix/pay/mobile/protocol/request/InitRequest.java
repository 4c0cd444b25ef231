/*
 * Posted as Init with the session key's id, its public key and the platform level.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.InitResponse;

public class InitRequest extends BaseRequest {
	public int keyId;
	public String publicKey;
	public int phoneInfo;

	public InitRequest() {
		super("Init", InitResponse.class);
	}
}
