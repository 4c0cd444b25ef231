// Stand-in for TalkingData's mission tracking: keeps and logs what it is told through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAMission {

	public static void onBegin(String missionId) {
		TalkingDataGA.keep("onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.keep("onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.keep("onFailed " + missionId + " " + cause);
	}
}
