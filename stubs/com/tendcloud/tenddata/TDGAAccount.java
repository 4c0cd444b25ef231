// Stand-in for TalkingData's player account: keeps and logs what it is told through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
		TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	public enum Gender {
		UNKNOW, MALE, FEMALE
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Real TalkingData registers the account with its servers; this stub only records the call and
	 * returns a new object.
	 */
	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.keep("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	private void keep(String what, Object value) {
		TalkingDataGA.keep("account " + accountId + " " + what + " " + value);
	}

	public void setAccountType(AccountType type) {
		keep("accountType", type);
	}

	public void setAccountName(String name) {
		keep("accountName", name);
	}

	public void setLevel(int level) {
		keep("level", level);
	}

	public void setGender(Gender gender) {
		keep("gender", gender);
	}

	public void setAge(int age) {
		keep("age", age);
	}

	public void setGameServer(String gameServer) {
		keep("gameServer", gameServer);
	}
}
