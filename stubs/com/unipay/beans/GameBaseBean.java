// Stand-in for the UniPay SDK's game settings.
package com.unipay.beans;

public class GameBaseBean {

	public GameBaseBean(String appId, String prmCode, String cpId, String company, String phone, String game) {
	}
}
