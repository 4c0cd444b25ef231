/*
 * Base of the answers that may announce an update, carried in updateUrl.
 */
package com.fentenix.pay.mobile.protocol.response;

public class UpdateResponse extends BaseResponse {
	public String updateUrl;
}
