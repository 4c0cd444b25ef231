// Stand-in for the UniPay SDK's settings: the server callback URL, which the stand-in never calls.
package com.unipay.tools;

public class MultimodeConfig {

	public static void setCallbackUrl(String url) {
	}
}
