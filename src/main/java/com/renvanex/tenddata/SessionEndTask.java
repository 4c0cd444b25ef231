/*
 * Captures a user's name, id, type and area at construction, so the session report made when it
 * runs uses those values, with both codes set to "55".
 */
package com.renvanex.tenddata;

/**
 * Run at the end of the day of a login: reports the day's part of the user session as a logout
 * (55), and the session goes on from then.
 */
final class SessionEndTask implements Runnable {

	private final String userName;
	private final long userId;
	private final int userType;
	private final String area;

	SessionEndTask(String userName, long userId, int userType, String area) {
		this.userName = userName;
		this.userId = userId;
		this.userType = userType;
		this.area = area;
	}

	@Override
	public void run() {
		TCAgent.reportUserSession(userName, userId, userType, area, "55", "55");
	}
}
