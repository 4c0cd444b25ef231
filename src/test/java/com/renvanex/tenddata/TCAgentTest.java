package com.renvanex.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class TCAgentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Handler dispatcher = EventDispatcher.getHandler();
	private Activity activity;
	private CollectorServer collector;

	@Before
	public void setUp() throws Exception {
		TCAgent.initialized = false;
		TCAgent.handler = null;
		collector = CollectorServer.start();
		activity = Robolectric.setupActivity(Activity.class);
		TCAgent.init(app);
		idle();
	}

	@After
	public void tearDown() {
		collector.stop();
	}

	private static void idle() {
		shadowOf(TaskExecutor.handler.getLooper()).idle();
		shadowOf(EventDispatcher.getHandler().getLooper()).idle();
	}

	private void idleFor(long seconds) {
		shadowOf(dispatcher.getLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private JSONArray stored(String table) throws Exception {
		SessionRecorder.open(app);
		try {
			return SessionRecorder.getRecords().getJSONArray(table);
		} finally {
			SessionRecorder.close();
		}
	}

	private List<String> eventIds() throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray events = stored("event");
		for (int i = 0; i < events.length(); i++) {
			ids.add(events.getJSONObject(i).getString("event_id"));
		}
		return ids;
	}

	@Test
	public void initReadsManifestRecordsLaunchAndQueuesFirstSend() throws Exception {
		assertEquals("NewPuzzle", TCAgent.getAppId());
		assertEquals("10001", TCAgent.channel);
		assertTrue(TCAgent.getInitTime(app) > 0);
		assertEquals(Collections.singletonList("53"), eventIds());
		assertTrue(dispatcher.hasMessages(7));
	}

	@Test
	public void resumeAndPauseRecordSessionAndActivity() throws Exception {
		TCAgent.onResume(activity);
		idle();
		TCAgent.onPause(activity);
		idle();
		JSONObject session = stored("session").getJSONObject(0);
		assertEquals(TCAgent.sessionId, session.getString("session_id"));
		JSONObject record = stored("activity").getJSONObject(0);
		assertEquals(TCAgent.sessionId, record.getString("session_id"));
		assertEquals(activity.getLocalClassName(), record.getString("name"));
		assertTrue(record.has("end_at"));
		assertTrue(TCAgent.getEndTime(app) > 0);
	}

	@Test
	public void resumeWithin30sContinuesSessionLaterOneStartsNew() throws Exception {
		TCAgent.onResume(activity);
		TCAgent.onPause(activity);
		TCAgent.onResume(activity);
		idle();
		String first = TCAgent.sessionId;
		assertEquals(1, stored("session").length());
		assertEquals(activity.getLocalClassName(), stored("activity").getJSONObject(1).getString("last_activity"));

		long now = System.currentTimeMillis();
		TCAgent.saveStartTime(app, now - 100000);
		TCAgent.saveEndTime(app, now - 40000);
		TCAgent.onResume(activity);
		idle();
		JSONArray sessions = stored("session");
		assertEquals(2, sessions.length());
		assertEquals(first, sessions.getJSONObject(0).getString("session_id"));
		assertEquals(60, sessions.getJSONObject(0).getInt("duration"));
		assertEquals(TCAgent.sessionId, sessions.getJSONObject(1).getString("session_id"));
	}

	@Test
	public void backgroundFlushesStopAfterTwoAndResumeRestartsThem() {
		TCAgent.onResume(activity);
		TCAgent.onPause(activity);
		idle();
		idleFor(900);
		assertFalse(dispatcher.hasMessages(5));
		TCAgent.onResume(activity);
		idle();
		assertTrue(dispatcher.hasMessages(5));
	}
}
