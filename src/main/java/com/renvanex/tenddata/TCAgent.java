/*
 * Collects app usage analytics as a static facade: public calls queue task objects on
 * TaskExecutor, and handleMessage, driven by numbered messages on EventDispatcher's handler,
 * records sessions, activity visits, events and exceptions through SessionRecorder and flushes
 * them on timers. State lives in static fields and in the default shared preferences, which every
 * pref helper opens through appContext, so appContext must be set by an init overload before any
 * preference access. Login and logout pair up through lastEventTime and an end-of-day task posted
 * on a Handler. A CrashHandler is installed as the default uncaught-exception handler when the
 * class loads.
 */
package com.renvanex.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.Closeable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 
 * Used to access all functions of TalkingData Analytics API
 * 
 */
public final class TCAgent {

	/**
	 * Application context set by either init overload; every pref helper and the build*Info
	 * methods depend on it.
	 */
	static Context appContext;
	
	static protected Context getContext() {
		return appContext;
	}
	
	/**
	 * Set from SystemClock.elapsedRealtime() on each pause, so it is only compared with other
	 * elapsedRealtime values, never with wall-clock time.
	 */
	public static long lastPauseTime = 0;
	
	/**
	 * Id returned by SessionRecorder.recordActivity on resume; handlePause closes that record, and
	 * skips it when the value is -1.
	 */
	private static long activityRecordId;
    private static int taskId;
    
    /**
     * Current session id, reloaded from preferences by the three-argument init and replaced with a
     * random UUID when handleResume starts a new session.
     */
    static String sessionId;
    
    static void saveStartTime(Context context, long startTime) {
        TCAgent.putLongPref("pref.start.key", startTime);
    }
    
    static long getStartTime(Context context) {
        return TCAgent.getLongPref("pref.start.key", 0);
    }
    
    static void saveEndTime(Context context, long endTime) {
        TCAgent.putLongPref("pref.end.key", endTime);
    }
    
    static long getEndTime(Context context) {
        return TCAgent.getLongPref("pref.end.key", 0);
    }
    
    static long getInitTime(Context context) {
        return TCAgent.getLongPref("pref.init.key", 0);
    }
    
    static void saveInitTime(Context context, long initTime) {
        TCAgent.putLongPref("pref.init.key", initTime);
    }
    
    static void saveActivityStart(Context context, long actTime) {
    	TCAgent.putLongPref("pref.actstart.key", actTime);
    }
    
    static void saveSendTime(Context context, long time) {
    	TCAgent.putLongPref("pref.sendtime.key", time);
    }
    
    static void saveLastSessionStart(Context context, long actTime) {
    	TCAgent.putLongPref("pref.lastsessionstart.key", actTime);
    }
    
    /**
     * Stores the flag as a long, 1 for on and 0 for off, so it shares the long pref helpers.
     */
    static void saveProfileFlag(boolean isProfileTurnOn) {
    	long profile = 1; 
    	if (isProfileTurnOn == false) {
    		profile = 0;
    	}
    	TCAgent.putLongPref("pref.profile.key", profile);
    }
    
    static boolean isProfileEnabled(Context context) {
        // The default of 1 means profiling counts as enabled until a flag has been saved.
        long profile = getLongPref("pref.profile.key", 1);
        return profile != 0;
    }
    
    static long getLastSessionStart(Context context) {
    	return TCAgent.getLongPref("pref.lastsessionstart.key", 0);
    }

    static void saveSessionId(Context context, String sessionId) {
        TCAgent.putStringPref("pref.session.key", sessionId);
    }
    
    static String getSessionId(Context context) {
        return getStringPref("pref.session.key", null);
    }

    static void saveLastActivity(Context context, String lastActivity) {
        TCAgent.putStringPref("pref.lastactivity.key", lastActivity);
    }

    static String getLastActivity(Context context) {
        return getStringPref("pref.lastactivity.key", "");
    }
    
    /**
     * commit() writes synchronously, so the value is on disk before this returns; the same holds
     * for putLongPref.
     */
    private static void putStringPref(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
    }
    
	private static String getStringPref(String key, String defaultValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		return settings.getString(key, defaultValue);
	}

    private static void putLongPref(String key, long value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
    }
    
	private static long getLongPref(String key, long defaultValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		return settings.getLong(key, defaultValue);
	}
    
    /**
     * Volatile because it is read by code running on other threads, such as reportException.
     */
    static volatile boolean initialized = false;
    
    static int sendPolicy = 0;
    static boolean wifiOnly = false;// send logs via wifi network only
    
	/**
	 * Tracks whether an activity is resumed; a periodic flush in the background increments
	 * backgroundFlushCount.
	 */
	private static boolean inForeground = false;
	/**
	 * Counts periodic flushes that ran while in the background; once it reaches 2 the five-minute
	 * flush stops rescheduling itself until the next resume.
	 */
	private static int backgroundFlushCount = 0;

	public static String getAppId() {
		return appId;
	}

	static String appId;
    static String channel = "TalkingData";
    
    static boolean reportUncaughtExceptions = true;
    
    /**
     * Swallows any Throwable from close(), so callers can use it in cleanup without nested try
     * blocks; null is a no-op.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            //ignore
        }
    }
    
    /**
     * Returns 1 and saves the current package name when it differs from the saved one, otherwise
     * 0; the result goes into the "type" param of launch and login events.
     */
    static int checkPackageChanged() {
    	int type = 0;
    	String packageName = DeviceUtil.getSavedPackageName();
    	String currentGamePkgName = DeviceUtil.getCurrentPackageName();
    	if (!packageName.contentEquals(currentGamePkgName)) {
    		type = 1;
    		DeviceUtil.savePackageName(currentGamePkgName);
    	}
    	
    	return type;
    }
    
    /**
     * Clears the remembered login; userId and userType use -1 as their empty value, and
     * gameLogout() with no arguments then sends nothing because userName is null.
     */
    static void resetUser() {
    	TCAgent.userName = null;
    	TCAgent.userId = -1;
    	TCAgent.userType = -1;
    	TCAgent.area = null;
    }

    /**
     * Sends nothing when userName or area is null; otherwise it remembers the user in static
     * fields for the no-argument logout and starts the timing that endUserSession measures.
     */
    private static void startUserSession(String userName, long userId, int userType, String area, String eventId, String eventLabel) {
    	if (userName == null) {
    		return;
    	}
    	
    	if (area == null) {
    		return;
    	}

    	// Marks the login time; endUserSession reports its duration relative to this and refuses
    	// to report while it is -1.
    	lastEventTime = System.currentTimeMillis();
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("type", checkPackageChanged());
    	params.put("userName", userName);
    	TCAgent.userName = userName;
    	params.put("userId", userId);
    	TCAgent.userId = userId;
    	params.put("userType", userType);
    	TCAgent.userType = userType;
    	params.put("area", area);
    	TCAgent.area = area;
    	// eventId is passed as both the event id and the label.
    	onEvent(appContext, eventId, eventId, params);
    	
    	try {
    		// The Handler is created lazily on the calling thread, which needs a Looper; if it has
    		// none the constructor throws and the catch below only prints the trace.
    		if (TCAgent.handler == null) {
    			TCAgent.handler = new Handler();
    		} else {
    			// Cancels the end-of-day task of an earlier login so at most one is pending.
    			TCAgent.handler.removeCallbacks(sessionEndTask);
    		}
    		// The end-of-day task carries this login's user values.
    		sessionEndTask = new SessionEndTask(userName, userId, userType, area);
    		// Delay until 23:59 of the login day; Handler treats a negative delay, such as a login
    		// after 23:59, as zero and runs the task at once.
    		sessionDuration = millisUntilEndOfDay(lastEventTime);
    		TCAgent.handler.postDelayed(sessionEndTask, sessionDuration);
    		// Converts the delay to seconds, the unit reportUserSession sends as the duration.
    		sessionDuration /= 1000;
    	} catch (Exception e ) {
    		e.printStackTrace();
    	}

    }
    
    static String userName;
    static long userId;
    static long sessionDuration = -1;
    static int userType;
    static String area;
    
    /**
     * Clears the remembered user first, so launch events never carry a previous login's data.
     */
    static void sendTypedEvent(String eventId, String eventLabel) {
    	resetUser();
    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("type", checkPackageChanged());
    	onEvent(appContext, eventId, eventLabel, params);
    }
    
    /**
     * Unlike login, this neither checks for nulls nor remembers the user or touches the session
     * timers.
     */
    private static void sendUserEvent(String userName, long userId, int userType, String eventId, String eventLabel) {
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("userName", userName);
    	params.put("userId", userId);
    	params.put("userType", userType);
    	onEvent(appContext, eventId, eventLabel, params);

    }
    
	/**
	 * app launched
	 * @param eventId user defined event id
	 * @param eventLabel user defined event label
	 */
    public static void gameLaunch(String eventId, String eventLabel) {
    	sendTypedEvent(eventId, eventLabel);
    }
    
	/**
	 * app launched, with event Id 53, label 53
	 */
    public static void gameLaunch() {
    	sendTypedEvent("53", "53");
    }
    
    /**
     * account registered
     * @param userName user name
     * @param userId user id
     * @param userType user type
     */
    public static void gameRegister(String userName, long userId, int userType) {
    	sendUserEvent(userName, userId, userType, "56", "56");
    }
    
    /**
     * account registered
     * @param userName user name
     * @param userId user id
     * @param userType user type
     * @param eventId user defined event id
     * @param eventLabel user defined event label
     */
    public static void gameRegister(String userName, long userId, int userType, String eventId, String eventLabel) {
    	sendUserEvent(userName, userId, userType, eventId, eventLabel);
    }
    
    
    /**
     * account registered
     * @param userName user name
     * @param userId user id
     */
    public static void gameRegister(String userName, long userId) {
    	sendUserEvent(userName, userId, 0, "56", "56");
    }
    
    /**
     * player logged in with type information
     * @param userName user name
     * @param userId user Id
     * @param userType user type
     * @param area user area
     */
    public static void gameLogin(String userName, long userId, int userType, String area) {
    	startUserSession(userName, userId, userType, area, "4", "4");
    }
    
    /**
     * player logged in
     * @param userName user name
     * @param userId user Id
     * @param area user area
     */
    public static void gameLogin(String userName, long userId, String area) {
    	startUserSession(userName, userId, 0, area, "4", "4");
    }
    
    /**
     * player logged out
     * @param userName user name
     * @param userId user Id
     * @param userType user type
     * @param area user area
     */
    public static void gameLogout(String userName, long userId, int userType, String area) {
    	endUserSession(userName, userId, userType, area, "55", "55");
    }
    
    /**
     * player logged out
     * @param userName user name
     * @param userId user Id
     * @param area user area
     */
    public static void gameLogout(String userName, long userId, String area) {
    	endUserSession(userName, userId, 0, area, "55", "55");
    }
    
    /**
     * player logged out, using the user of the last login
     */
    public static void gameLogout() {
    	endUserSession(userName, userId, userType, area, "55", "55");
    }
    
    /**
     * The pending end-of-day task is cancelled before any check, so even a logout that sends
     * nothing stops it.
     */
    private static void endUserSession(String userName, long userId, int userType, String area, String eventId, String eventLabel) {
    	if (TCAgent.handler != null && TCAgent.sessionEndTask != null) {
    		TCAgent.handler.removeCallbacks(TCAgent.sessionEndTask);
    	}

 		if (userName == null) {
    		return;
    	}
    	
    	if (area == null) {
    		return;
    	}

 		// -1 means no login has been timed since the last logout; a second logout in a row
 		// therefore sends no event.
 		if (TCAgent.lastEventTime == -1) {
    		return;
    	}
    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("userName", userName);
    	params.put("userId", userId);
    	params.put("userType", userType);
    	params.put("area", area);
    	// Whole seconds since the login or the last reportUserSession; for example 90500 ms
    	// elapsed gives 90.
    	params.put("duration", secondsSince(TCAgent.lastEventTime));
    	onEvent(appContext, eventId, eventId, params);
    	// Resetting to -1 makes the logout report once per login.
    	TCAgent.lastEventTime = -1;
    }

    
    /**
     * Integer division truncates, so an elapsed 2999 ms yields 2.
     */
    static long secondsSince(long previousTime) {
    	long now = System.currentTimeMillis();
        Date current = new Date(now);
        Date previous = new Date(previousTime);
        return ((current.getTime() - previous.getTime()) / 1000);
    }
    
	static long lastEventTime = -1;
    
    /**
     * Restarts the timer at now and reports the seconds-until-end-of-day value computed at login
     * as the duration, clamped so a negative or unset -1 becomes 0.
     */
    static void reportUserSession(String userName, long userId, int userType, String area, String eventId, String eventLabel) {
     	TCAgent.lastEventTime = System.currentTimeMillis();

 		Map<String, Object> params = new HashMap<String, Object>();
    	params.put("userName", userName);
    	params.put("userId", userId);
    	params.put("userType", userType);
    	params.put("area", area);
    	if (sessionDuration <= 0) {
    		sessionDuration = 0;
    	}
    	params.put("duration", sessionDuration);
    	onEvent(appContext, eventId, eventId, params);
    }
    
    static {
    	// Runs when the class is first loaded, so the handler is in place before init is called.
    	setDefaultExceptionHandler();
    }
    
    public static void setDefaultExceptionHandler() {
    	// Replaces whatever default uncaught-exception handler the process had for all threads.
    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }
    
    /**
     * Uses the deprecated Date fields; getYear returns year minus 1900 and the constructor expects
     * the same offset, so they match. Example: a start at 22:00:00 local time yields 3540000 ms
     * until 23:59:00.
     */
    static long millisUntilEndOfDay(long startTime) {
    	Date today = new Date(startTime);
    	int year = today.getYear();
    	int month = today.getMonth();
    	int day = today.getDate();
    	
        Date end = new Date(year, month, day, 23, 59, 0);
        return end.getTime() - today.getTime();
    }
    
    static Handler handler = null;
    static Runnable sessionEndTask;

    /**
     * Init the TalkingData SDK
     */
	public static void init(Context context) {
		
		// Only sets the context and queues InitTask; it does not set the initialized flag or the
		// app id itself.
		TCAgent.appContext = context.getApplicationContext();
		TaskExecutor.execute(new InitTask());
	}

	public static void init(Context context, String appId, String channelId) {
		
		// Later calls are ignored once initialized is set, so the first appId and channel win.
		if (!TCAgent.initialized) {
			TCAgent.appContext = context.getApplicationContext();
			DeviceUtil.context = TCAgent.appContext;
			
			// Missing permission is only logged; setup still continues.
			if (!DeviceUtil.hasPermission("android.permission.INTERNET")) {
				Log.e("TCAgent", "stop working...application do not have permission to " +
										"send data, you must add " +
										"<uses-permission android:name=\"android.permission.INTERNET\"/> " +
										"to your AndroidManifest.xml.");
			}
			
			
			TCAgent.appId = appId;
			TCAgent.channel = channelId;
			TCAgent.sessionId = TCAgent.getSessionId(context);
			long initTime = TCAgent.getInitTime(context);
			// 0 means no init time was ever saved, so the first run's time is kept for good and
			// reported as AppInfo.initTime.
			if (initTime == 0) {
				TCAgent.saveInitTime(context, System.currentTimeMillis());
			}
			TCAgent.initialized = true;
			
			// Device app data is gathered at most once per day; clearActiveApps marks the day as
			// done.
			boolean needSend = needSendActiveApps();
			if (needSend) {
				activeApps = DeviceUtil.getActiveApps();
			}

			backgroundFlushCount = 0;
	        // Message 7 triggers the first flush 20 seconds after init, and that flush schedules
	        // the periodic one.
	        delaySendSession(7, 20000L);
	        
	        lastEventTime = System.currentTimeMillis();
	        
	        // The launch event goes through resetUser, so any remembered login is dropped at init.
	        TCAgent.gameLaunch();
		}
	}
    
    public static Long activeApps[][] ;
    /**
     * Saves today's day index before dropping the data, so needSendActiveApps returns false for
     * the rest of that day.
     */
    static void clearActiveApps() {
    	saveAppsSendTime();

    	activeApps = null;
    }
    
    
    private static void saveAppsSendTime() {
    	// Stores the day count since the epoch in UTC, not a timestamp.
    	TCAgent.putLongPref("pref.apps_send_time.key", System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
    }
    
    
    public static boolean needSendActiveApps() {
    	long lastModifiedDay = TCAgent.getLongPref("pref.apps_send_time.key", 0);
    	// True whenever the stored day differs from today; with nothing saved the default 0
    	// differs, so the first run sends.
    	return (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS != lastModifiedDay);
    }
    
    /**
     * @param policy
     *            Policy for sending logs to collector.
     */
    public static void setSendPolicy(int policy) {
        sendPolicy = policy;
    }

	/**
	 * set whether to wifi only.
	 * @param wifiOnly: is wifi only
	 */
	public static void setWifiOnly(boolean wifiOnly) {
		TCAgent.wifiOnly = wifiOnly;
	}
    
    /**
     * @param report
     *            Set whether uncaught exceptions are reported. True means
     *            enabled(default), false means disabled.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        
        reportUncaughtExceptions = report;
    }

	/**
	 * Both lifecycle calls only queue a task holding the activity; the real work happens in
	 * handleMessage.
	 */
	public static void onResume(Activity activity) {
		TaskExecutor.execute(new ResumeTask(activity));
	}
	
	public static void onPause(Activity activity) {
		TaskExecutor.execute(new PauseTask(activity));
	}
	
    public static void onEvent(Context context, String eventId) {
    	// A missing label becomes the empty string.
    	onEvent(context, eventId, "");
    }
    
    public static void onEvent(Context context, String eventId, String eventLabel) {
    	TaskExecutor.execute(new EventTask(context, eventId, eventLabel));
    }
    
    public static void onEvent(Context context, String eventId, String eventLabel, Map params) {
    	TaskExecutor.execute(new MapEventTask(context, eventId, eventLabel, params));
    }
    
    //========================================================== task============================================
    
    static void handleMessage(Message msg) {
    	// Message codes: 1 resume, 2 pause, 3 event, 4 exception, 5 periodic flush, 6 flush after
    	// pause, 7 first flush after init. Any Throwable is swallowed so one bad message cannot
    	// stop later ones.
    	try {
	        boolean shouldFlush = false;
	        // Stays true only for message 6, so the flush after a pause does not start a new
	        // five-minute cycle.
	        boolean skipReschedule = true;
	        // Opened before the switch and closed after it, so every handler below writes inside
	        // one open/close pair.
	        SessionRecorder.open(getContext());
	        switch (msg.what) {
	        case 1: {// activity resumed
	        	// Two background flushes mean the periodic cycle stopped; resuming restarts it in
	        	// 20 seconds.
	        	if (backgroundFlushCount >= 2) {
	    			delaySendSession(5, 20000L);
	    		}
	    		backgroundFlushCount = 0;
	    		inForeground = true;
	        	TCAgent.handleResume(msg);
	        	// A resume within 1 second of the last pause counts as an activity switch, so the
	        	// pending flush after pause is cancelled.
	        	if (SystemClock.elapsedRealtime() - lastPauseTime < 1000) {
	    			EventDispatcher.getHandler().removeMessages(6);
	    		} else if (isProfileEnabled(getContext()) == false) {
	    			// With profiling disabled, a resume after a longer gap flushes at once instead
	    			// of waiting.
	    			delaySendSession(5, 0);
	    		}
	    		skipReschedule = false;
	        	break;
	        }
	        case 2: {// activity paused
	        	inForeground = false;
	        	TCAgent.handlePause(msg);
	        	delaySendSession(6, 10000L);
	        	// Recorded after scheduling so the next resume can tell how long the app was
	        	// paused.
	        	lastPauseTime = SystemClock.elapsedRealtime();
	        	skipReschedule = false;
	        	break;
	        }
	        case 3: {
	        	TCAgent.handleEvent(msg);
	        	skipReschedule = false;
	        	break;
	        }
	        case 4: {// exception report
	        	MessagePayload payload = (MessagePayload)msg.obj;
	        	// The exception time also becomes the saved end time, so the next resume measures
	        	// the session gap from the crash.
	        	SessionRecorder.recordException(payload.errorTime, payload.stackTrace);
	        	saveEndTime(getContext(), payload.errorTime);
	        	skipReschedule = false;
	        	break;
	        }
	        case 5: {
	        	if (inForeground == false) {
	        		backgroundFlushCount += 1;
	        	}
	            shouldFlush = true;
	            skipReschedule = false;
	            break;
	        }
	        case 6: {
	        	shouldFlush = true;
	        	break;
	        }
	        case 7: {
	        	shouldFlush = true;
	        	skipReschedule = false;
	        	break;
	        }
	        default: {
	        	skipReschedule = false;
	            break;
	        }
	        }
	        SessionRecorder.close();
	        if (shouldFlush) {
	        	EventDispatcher.getInstance().flush();
	        	// Example: two periodic flushes in the background raise the count to 2, after
	        	// which no further message 5 is queued until a resume.
	        	if (backgroundFlushCount < 2 && !skipReschedule) {
	                delaySendSession(5, 300000L);
	            }
	        }    	
    	} catch (Throwable t) {
    		// ignore
    	}
    }
    
    /**
     * Removing pending messages with the same code first keeps at most one per code queued, so
     * calling this again restarts the delay rather than adding a second message.
     */
    public static void delaySendSession(int what, long delayMillis) {
        Message msg = Message.obtain(EventDispatcher.getHandler(), what);
        Handler handler = EventDispatcher.getHandler();
        handler.removeMessages(what);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private static void handlePause(Message msg) {
        Activity activity = (Activity) msg.obj;
        taskId = activity.getTaskId();
        long endTime = System.currentTimeMillis();
        // The activity end uses elapsedRealtime to match the resumedAt value stored on resume,
        // while the saved end time uses wall-clock time for the session-gap check.
        long pausedAt = SystemClock.elapsedRealtime();
        if (activityRecordId != -1L) {
        	SessionRecorder.recordActivityEnd(activityRecordId, pausedAt);
        }
        TCAgent.saveEndTime(activity, endTime);
    }
    
    private static boolean handleResume(Message msg) {
    	
        Activity activity = (Activity) msg.obj;
        long resumedAt = SystemClock.elapsedRealtime();
        long startTime = System.currentTimeMillis();
        long lastStartTime = getStartTime(activity);
        long lastEndTime = getEndTime(activity);
        // An end time before the start, such as a crash before any pause, collapses the previous
        // session to zero length.
        if (lastEndTime <= lastStartTime) {
            lastEndTime = lastStartTime;
        }
        // Sessions shorter than 500 ms are stored as -1000 ms; the cast binds before the division
        // below, so that is recorded as -1 second.
        long lastSessionDuration = (lastEndTime - lastStartTime) < 500? -1000 : (lastEndTime - lastStartTime);
        String lastActivity = getLastActivity(activity);
        String currentActivity = activity.getLocalClassName();
        boolean isNewSession = false;
        // A gap of over 30 seconds since the last pause starts a new session; for example, an end
        // at 100000 and a resume at 140000 give 40000, so a new id is made.
        if ((startTime - lastEndTime) > 30000L) {
            if (!TextUtils.isEmpty(sessionId)) {// record duration of the previous session
                // The previous session's length is only known now, so it is written when the next
                // one starts.
                SessionRecorder.updateSessionDuration(sessionId, (int) lastSessionDuration / 1000);
            }
            sessionId = UUID.randomUUID().toString();
            saveSessionId(getContext(), sessionId);
            saveStartTime(getContext(), startTime);
            long lastSessionStart = getLastSessionStart(getContext());
            // 0 means no earlier session, so the interval is reported as 0 rather than the full
            // epoch time.
            long sinceLastSession = 0 == lastSessionStart ? 0 : (startTime - lastSessionStart);
            saveLastSessionStart(getContext(), startTime);
            int networkType = DeviceUtil.isNetworkAvailable()? 1 : -1; 
            SessionRecorder.recordSession(sessionId, startTime, sinceLastSession, networkType);
            isNewSession = true;
            // A new session has no previous activity, so the visit is recorded with an empty
            // referrer.
            lastActivity = "";
        }
        saveActivityStart(getContext(), startTime);
        saveLastActivity(getContext(), currentActivity);
        // The duration is written as 0 here and filled in by recordActivityEnd on pause.
        activityRecordId = SessionRecorder.recordActivity(sessionId, currentActivity, startTime, 0 /*duration*/, lastActivity, resumedAt);

        return isNewSession;
    }
    
    private static void handleEvent(Message msg) {
    	MessagePayload payload = (MessagePayload)msg.obj;
        // Events are tagged with whatever sessionId is current when the message is handled, not
        // when it was queued.
        SessionRecorder.recordEvent(sessionId, payload.eventId, payload.eventLabel, payload.eventTime, payload.eventParams);
    }
    
    static void reportException(Throwable tr) {
        // Nothing is queued before init; the exception is dropped.
        if (!initialized) {
            return;
        }
        
        MessagePayload payload = new MessagePayload();
        payload.errorTime = System.currentTimeMillis();
        payload.stackTrace = stackTraceToString(tr);
        
        // The signature used for the hash is built from the innermost cause: its class name plus
        // at most its top 3 frames, colon-separated.
        Throwable rootCause = tr;
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        StackTraceElement[] stacks = rootCause.getStackTrace();
        StringBuilder error = new StringBuilder();
        error.append(rootCause.getClass().getName()).append(":");
        for (int i = 0; i < 3 && i < stacks.length; i++) {
        	StackTraceElement ste = stacks[i];
            error.append(ste.toString()).append(":");
        }
        payload.errorHash = DeviceUtil.hash(error.toString());
        Message msg = Message.obtain(EventDispatcher.getHandler(), 4, payload);
        EventDispatcher.getHandler().sendMessage(msg);
    }

 	private static String stackTraceToString(Throwable tr) {
		StringBuilder sb = new StringBuilder();

		sb.append(tr.toString()).append("\r\n");

		StackTraceElement[] backtrace = tr.getStackTrace();

		// The top-level trace is capped at 50 frames, lines separated by CRLF.
		int N = backtrace.length;
		if (N > 50) {
			N = 50;
		}
		for (int i = 0; i < N; ++i) {
			sb.append("\t").append(backtrace[i]).append("\r\n");
		}

		Throwable cause = tr.getCause();
		if (cause != null) {
			appendCauseTrace(sb, backtrace, cause, 1);
		}

		return sb.toString();
	}
    
 	/**
 	 * Prints one cause per call and recurses with this cause's trace as the new enclosing trace;
 	 * starting at depth 1 and stopping once depth reaches 5, at most 5 causes are printed.
 	 */
 	private static void appendCauseTrace(StringBuilder sb,
			StackTraceElement[] enclosingTrace, Throwable cause, int depth) {
		StackTraceElement[] causeTrace = cause.getStackTrace();

		// skip the frames shared with the enclosing trace
		int m = enclosingTrace.length - 1;
		int n = causeTrace.length - 1;
		// Walks both traces from the bottom while frames match, leaving n as the last frame unique
		// to the cause; a cause identical to its enclosing trace prints only its header.
		while (m >= 0 && n >= 0 && enclosingTrace[m].equals(causeTrace[n])) {
			--m;
			--n;
		}

		// Capping n at 50 with the inclusive loop below prints at most 51 frames.
		if (n > 50) {
			n = 50;
		}

		sb.append("Caused by : " + cause + "\r\n");

		for (int i = 0; i <= n; i++) {
			sb.append("\t" + causeTrace[i] + "\r\n");
		}

		if (depth < 5 && cause.getCause() != null) {
			appendCauseTrace(sb, causeTrace, cause.getCause(), depth + 1);
		}
	}

	/**
	 * Returns null when no context has been set yet; otherwise fills every field from DeviceUtil
	 * and the platform.
	 */
	static DeviceInfo buildDeviceInfo() {
		DeviceInfo deviceInfo = null;
		Context ctx = TCAgent.getContext();
		if (ctx == null) {
			return deviceInfo;
		} 
		deviceInfo = new DeviceInfo();
		deviceInfo.model = DeviceUtil.getModel();
		deviceInfo.manufacturer = DeviceUtil.getManufacturer();
		deviceInfo.screenResolution = DeviceUtil.getScreenResolution();
		deviceInfo.cpuAbi = Build.CPU_ABI;
		deviceInfo.cpuInfo = DeviceUtil.getCpuInfo();
		deviceInfo.memorySize = DeviceUtil.getMemorySize();
		deviceInfo.language = DeviceUtil.getLanguage();
		deviceInfo.country = DeviceUtil.getCountry();
		TimeZone tz = TimeZone.getDefault();
		// Whole hours of the raw offset, truncated; a +5:30 zone (19800000 ms) gives 5, and
		// daylight saving is not included.
		deviceInfo.timezone = (tz.getRawOffset() / 1000 / 60 / 60);
		deviceInfo.osVersion = "Android+" + Build.VERSION.RELEASE;
		deviceInfo.rootFlag = (DeviceUtil.isRooted() ? 0 : 1);
		deviceInfo.sdCardSize = DeviceUtil.getSdCardSize();// sdcard size
		deviceInfo.deviceId = DeviceUtil.getDeviceId();
		deviceInfo.androidId = DeviceUtil.getAndroidId();
		deviceInfo.macAddress = DeviceUtil.getMacAddress();
        
        CarrierInfo carrierInfo = DeviceUtil.getCarrierInfo();
        // The carrier info is dereferenced without a null check.
        deviceInfo.carrierName = carrierInfo.name;
        deviceInfo.mcc = carrierInfo.mcc;
        deviceInfo.mnc = carrierInfo.mnc;
       
		return deviceInfo;
	}
	
	/**
	 * Returns null without a context, like buildDeviceInfo.
	 */
	static AppInfo buildAppInfo() {
        Context ctx = TCAgent.getContext();
        
        if (ctx == null) {
        	return null;
        }
        
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = ctx.getPackageName();
        appInfo.versionName = DeviceUtil.getVersionName();
        appInfo.versionCode = DeviceUtil.getVersionCode();
        appInfo.initTime = TCAgent.getInitTime(ctx);
        appInfo.sdkVersion = "Android+talkingdata+V1.0.8";
        appInfo.channel = TCAgent.channel;
        appInfo.appName = DeviceUtil.getAppName();
        appInfo.signature = DeviceUtil.getSignature();
        // An empty group id leaves the field at whatever AppInfo defaults to.
        if (groupId != null && groupId.length() > 0) {
        	appInfo.groupId = groupId;
        }
        return appInfo;
	}
 
	public static String getGroupId() {
		return groupId;
	}

	public static void setGroupId(String groupId) {
		TCAgent.groupId = groupId;
	}
	
	/**
	 * Matches the key ignoring case and returns the first match in keySet iteration order;
	 * String.valueOf turns a null value into "null", and no match gives "".
	 */
	static String getBundleValue(Bundle bundle, String key) {

		Set<String> keys = bundle.keySet();
		for (String k : keys) {
			if (k.equalsIgnoreCase(key)) {
				return String.valueOf(bundle.get(k));
			}
		}

		return "";
	}
	
	private static String groupId = "";
    
    public static void onError(Context context, Throwable throwable) {
    	
    	// A null throwable is ignored rather than queued.
    	if (throwable == null) {
    		return;
    	}
    	
    	TaskExecutor.execute(new ErrorTask(context, throwable));
    }

}
