/*
 * Robolectric tests that drive TCAgent's lifecycle, event, login, error and send calls against a
 * local CollectorServer. They then check what SessionRecorder stored and what the collector
 * received. TCAgent's work runs only when the tests drain the TaskExecutor and EventDispatcher
 * loopers by hand, so every assertion must come after idle() or idleFor(). Each test resets
 * TCAgent's static initialized and handler fields, starts a fresh collector and calls init, so no
 * test depends on state left by another.
 */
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class TCAgentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read once per test instance; idle() fetches the handler again, while idleFor() and the
	 * hasMessages checks use this one.
	 */
	private final Handler dispatcher = EventDispatcher.getHandler();
	private Activity activity;
	private CollectorServer collector;

	@Before
	public void setUp() throws Exception {
		// TCAgent keeps these as static fields, so they are cleared before every init(app) to
		// start each test from the uninitialised state.
		TCAgent.initialized = false;
		TCAgent.handler = null;
		collector = CollectorServer.start();
		activity = Robolectric.setupActivity(Activity.class);
		TCAgent.init(app);
		// Drains what init posted, so the launch event ("53") is already stored when a test first
		// reads the event table.
		idle();
	}

	@After
	public void tearDown() {
		// Stops whichever collector the field holds; recordsAreKeptUntilTheCollectorAcceptsThem
		// replaces it midway, so its second collector is the one stopped.
		collector.stop();
	}

	/**
	 * Runs the tasks that are due now, first on TaskExecutor's looper and then on the
	 * dispatcher's; delayed messages stay queued until idleFor() or a clock advance reaches them.
	 */
	private static void idle() {
		shadowOf(TaskExecutor.handler.getLooper()).idle();
		shadowOf(EventDispatcher.getHandler().getLooper()).idle();
	}

	/**
	 * Moves only the dispatcher's looper clock forward, running its delayed messages as they come
	 * due; idleFor(20), for example, lets the queued first send run.
	 */
	private void idleFor(long seconds) {
		shadowOf(dispatcher.getLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Opens SessionRecorder just for the read and closes it in finally, so it is closed even when
	 * the table is missing and getJSONArray throws.
	 */
	private JSONArray stored(String table) throws Exception {
		SessionRecorder.open(app);
		try {
			return SessionRecorder.getRecords().getJSONArray(table);
		} finally {
			SessionRecorder.close();
		}
	}

	/**
	 * Event ids in stored order, compared with lists such as ["53", "e1", ...].
	 */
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
		// The second resume comes within the same instant as the pause, so it continues the
		// session: one session row, and a second activity row whose last_activity names the paused
		// activity.
		TCAgent.onResume(activity);
		idle();
		String first = TCAgent.sessionId;
		assertEquals(1, stored("session").length());
		assertEquals(activity.getLocalClassName(), stored("activity").getJSONObject(1).getString("last_activity"));

		// The start is backdated 100 s and the end 40 s. The 40 s gap is over 30 s, so the next
		// resume opens a new session, and the closed one gets the duration (100000 - 40000) / 1000
		// = 60 s checked below.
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
		// After the pause, 900 s of background time pass; by then no message 5 is pending, and the
		// next resume queues it again.
		idleFor(900);
		assertFalse(dispatcher.hasMessages(5));
		TCAgent.onResume(activity);
		idle();
		assertTrue(dispatcher.hasMessages(5));
	}

	@Test
	public void eventsAreRecordedWithTheCurrentSession() throws Exception {
		TCAgent.onResume(activity);
		TCAgent.onEvent(app, "e1");
		TCAgent.onEvent(app, "e2", "l2");
		TCAgent.onEvent(app, "e3", "l3", Collections.singletonMap("level", 3));
		TCAgent.gameRegister("ann", 7);
		idle();
		// "53" comes from init, e1 to e3 from the three onEvent overloads, and "56" from
		// gameRegister. That makes index 2 the labelled event and index 3 the one whose params are
		// stored as a JSON string.
		assertEquals(Arrays.asList("53", "e1", "e2", "e3", "56"), eventIds());
		JSONArray events = stored("event");
		assertEquals("l2", events.getJSONObject(2).getString("label"));
		assertEquals(3, new JSONObject(events.getJSONObject(3).getString("params")).getInt("level"));
		assertEquals(TCAgent.sessionId, events.getJSONObject(4).getString("session_id"));
	}

	@Test
	public void loginArmsTheEndOfDayReport() throws Exception {
		TCAgent.gameLogin("ann", 7, 1, "north");
		TCAgent.gameLogin("bob", 8, 1, "north");
		// Read right after the second login and clamped at 0; the end-of-day report must carry
		// this same value as its duration.
		long secondsToEndOfDay = Math.max(0, TCAgent.sessionDuration);
		// Dropping the queued first send keeps it from sending and deleting the events before they
		// are read; a send deletes accepted events, as the first-send test shows.
		dispatcher.removeMessages(7);
		// Advancing a day makes the end-of-day report due; idle() then runs the work it posted.
		// The report ("55") carries the last login's user, bob.
		ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
		idle();
		assertEquals(Arrays.asList("53", "4", "4", "55"), eventIds());
		JSONObject params = new JSONObject(stored("event").getJSONObject(3).getString("params"));
		assertEquals("bob", params.getString("userName"));
		assertEquals(secondsToEndOfDay, params.getLong("duration"));
	}

	@Test
	public void logoutReportsOnceAndCancelsTheEndOfDayReport() throws Exception {
		// Login adds "4". The first logout adds "55" and cancels the end-of-day report, and the
		// second adds nothing, so a day later the list still ends at "55".
		TCAgent.gameLogin("ann", 7, "north");
		TCAgent.gameLogout();
		TCAgent.gameLogout();
		dispatcher.removeMessages(7);
		ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
		idle();
		assertEquals(Arrays.asList("53", "4", "55"), eventIds());
	}

	@Test
	public void onErrorIsRecorded() throws Exception {
		TCAgent.onError(app, new IllegalStateException("boom"));
		idle();
		assertTrue(stored("error").getJSONObject(0).getString("stack").startsWith("java.lang.IllegalStateException: boom"));
	}

	@Test
	public void crashHandlerReportsOnlyWhenAskedAndHandsOn() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// A recording handler is installed before setDefaultExceptionHandler, so the handler
		// TCAgent installs, read back below, has one to pass exceptions on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		TCAgent.setDefaultExceptionHandler();
		try {
			Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
			RuntimeException reported = new RuntimeException("reported");
			RuntimeException silent = new RuntimeException("silent");
			TCAgent.setReportUncaughtExceptions(true);
			crashHandler.uncaughtException(Thread.currentThread(), reported);
			TCAgent.setReportUncaughtExceptions(false);
			crashHandler.uncaughtException(Thread.currentThread(), silent);
			idle();
			// Both exceptions are passed on in order whatever the flag says; the flag only decides
			// whether one is stored as an error.
			assertEquals(Arrays.asList(reported, silent), handedOn);
			JSONArray errors = stored("error");
			assertEquals(1, errors.length());
			assertTrue(errors.getJSONObject(0).getString("stack").contains("reported"));
		} finally {
			// Turns reporting back on and restores the runner's handler, so the process-wide
			// settings do not leak into later tests.
			TCAgent.setReportUncaughtExceptions(true);
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	@Test
	public void firstSendCarriesDeviceAppAndRecordsAndDeletesWhatWasAccepted() throws Exception {
		TCAgent.onResume(activity);
		TCAgent.onEvent(app, "e1");
		idle();
		// Runs the first send queued by init against the collector.
		idleFor(20);
		assertEquals(1, collector.received.size());
		JSONObject body = new JSONObject(collector.received.get(0));
		assertEquals("NewPuzzle", body.getString("appId"));
		assertEquals(Build.MODEL, body.getJSONObject("device").getString("model"));
		assertEquals(app.getPackageName(), body.getJSONObject("app").getString("packageName"));
		assertEquals("10001", body.getJSONObject("app").getString("channel"));
		assertTrue(body.getJSONArray("activeApps").length() > 0);
		// Once a send has carried activeApps, the agent no longer asks to send them again.
		assertFalse(TCAgent.needSendActiveApps());
		// Two events: the launch event "53" and e1.
		assertEquals(2, body.getJSONArray("event").length());
		assertEquals(TCAgent.sessionId, body.getJSONArray("session").getJSONObject(0).getString("session_id"));
		assertEquals(0, stored("event").length());
		// the open session and activity stay, to be sent again once they end
		assertEquals(1, stored("session").length());
		assertEquals(1, stored("activity").length());
	}

	@Test
	public void recordsAreKeptUntilTheCollectorAcceptsThem() throws Exception {
		// With Wi-Fi only set, the 20 s send posts nothing and the launch event stays stored.
		TCAgent.setWifiOnly(true);
		idleFor(20);
		assertEquals(0, collector.received.size());
		assertEquals(1, stored("event").length());

		TCAgent.setWifiOnly(false);
		collector.stop();
		// delaySendSession(7, 0) asks the dispatcher for message 7 with no delay. With the
		// collector down, the send fails and the event must survive.
		TCAgent.delaySendSession(7, 0);
		idle();
		assertEquals(1, stored("event").length());

		// The field is reassigned, so tearDown stops this new collector.
		collector = CollectorServer.start();
		TCAgent.delaySendSession(7, 0);
		idle();
		assertEquals(1, collector.received.size());
		assertEquals(0, stored("event").length());
	}
}
