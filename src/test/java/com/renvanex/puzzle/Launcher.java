/*
 * Robolectric entry point that starts both local servers and brings up NewPuzzle. It prints the
 * views, device values and analytics calls the game set up, then stops the servers.
 */
package com.renvanex.puzzle;

import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.renvanex.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CollectorServer;
import server.PayServer;

/**
 * The start: runs NewPuzzle in Robolectric, its host. It starts the stand-in servers, creates
 * NewPuzzle through create, start and resume, and prints what it set up. Left out of the default
 * test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		CollectorServer collector = CollectorServer.start();
		PayServer payServer = PayServer.start();
		try {
			NewPuzzle game = Robolectric.buildActivity(NewPuzzle.class).create().start().resume().visible().get();
			// TCAgent's app id is set some time after launch. This waits up to about 5 s for it,
			// and if it never comes it carries on and prints null.
			for (int i = 0; i < 500 && TCAgent.getAppId() == null; i++) {
				Thread.sleep(10);
			}
			ViewGroup content = game.findViewById(android.R.id.content);
			System.out.println("NewPuzzle started");
			// Content child 0 is the GL view and child 1 the web layout, the same order
			// NewPuzzleTest asserts.
			System.out.println("GL view:     " + content.getChildAt(0).getClass().getName());
			System.out.println("web layout:  " + content.getChildAt(1).getClass().getName());
			System.out.println("channel:     " + game.getChannelID());
			System.out.println("version:     " + game.getVersion());
			System.out.println("OpenUDID:    " + game.getOpenUDID());
			System.out.println("device:      " + game.getDeviceModel() + ", Android " + game.getOSVersion() + ", " + game.getNetConnectType());
			System.out.println("Umeng:       " + MobclickAgent.calls);
			System.out.println("TalkingData: " + TalkingDataGA.calls);
			// The collector URL printed is the TD_COLLECTOR_URL entry in the app's manifest
			// meta-data.
			System.out.println("TCAgent:     app id " + TCAgent.getAppId() + ", collector " + game.getPackageManager()
					.getApplicationInfo(game.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("TD_COLLECTOR_URL")
					+ " (stand-in listening on port " + CollectorServer.PORT + ")");
			System.out.println("FenteNix:    pay server stand-in listening on port " + PayServer.PORT);
		} finally {
			// Stopped in reverse start order, even if a print above throws.
			payServer.stop();
			collector.stop();
		}
	}
}
