// Stand-in for Umeng's account on a social platform.
package com.umeng.socialize.bean;

public class SnsAccount {

	private final String userName;
	private final String usid;
	private final String platform;

	public SnsAccount(String userName, String usid, String platform) {
		this.userName = userName;
		this.usid = usid;
		this.platform = platform;
	}

	public String getUserName() {
		return userName;
	}

	public String getUsid() {
		return usid;
	}

	public String getPlatform() {
		return platform;
	}
}
