// Stand-in for Umeng's user info: the accounts signed in and the current one.
package com.umeng.socialize.bean;

import java.util.List;

public class SocializeUser {

	public List<SnsAccount> accounts;
	public SnsAccount loginAccount;

	public SocializeUser(List<SnsAccount> accounts, SnsAccount loginAccount) {
		this.accounts = accounts;
		this.loginAccount = loginAccount;
	}
}
