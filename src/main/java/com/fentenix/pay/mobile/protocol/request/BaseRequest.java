/*
 * Subclasses fix the command and response type through this constructor and add public or private
 * fields, all of which are sent. prepare must run before sending, as ServiceManager.sendRequest
 * does.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/**
 * A request to the pay server: its non-transient fields are posted as JSON to
 * {@code <pay url>/<command>}, and the answer is read into {@code responseType}.
 */
public abstract class BaseRequest {
	/**
	 * These transient fields are also never filled from the answer, because ServiceManager's fill
	 * skips transient fields.
	 */
	public final transient String command;
	public final transient Class<? extends BaseResponse> responseType;
	/** The server's answer, once it has come. */
	public transient BaseResponse response;
	/**
	 * Sent with every request, but prepare overwrites both fields from SessionStore, so values set
	 * by hand are replaced.
	 */
	public int clientId;
	public String dc;

	protected BaseRequest(String command, Class<? extends BaseResponse> responseType) {
		this.command = command;
		this.responseType = responseType;
	}

	/** Stamps the session (client id and user dc) on the request. */
	public void prepare() {
		clientId = SessionStore.getInstance().getClientId();
		dc = SessionStore.getInstance().getDc();
	}
}
