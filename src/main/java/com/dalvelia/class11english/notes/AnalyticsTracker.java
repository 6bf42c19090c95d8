package com.dalvelia.class11english.notes;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an analytics service, which is not rebuilt here: it logs what it is told and
 * sends nothing.
 */
public class AnalyticsTracker {

	private static final String TAG = "AnalyticsTracker";

	/** A page is created. */
	public static void init(Activity activity) {
		Log.i(TAG, "create " + activity.getClass().getSimpleName());
	}

	public static void initialize(Activity activity) { init(activity); }

	public static void initTracker(Activity activity) { init(activity); }

	public static void onActivityCreate(Activity activity) { init(activity); }

	public static void start(Activity activity) { init(activity); }

	public static void startTracking(Activity activity) { init(activity); }

	/** A page's screen starts. */
	public static void startTracking(Activity activity, String screen) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName() + " " + screen);
	}

	public static void activityStart(Activity activity, String screen) { startTracking(activity, screen); }

	public static void trackPage(Activity activity, String screen) { startTracking(activity, screen); }

	public static void startSession(Activity activity, String screen) { startTracking(activity, screen); }

	public static void onActivityStart(Activity activity, String screen) { startTracking(activity, screen); }

	public static void trackStart(Activity activity, String screen) { startTracking(activity, screen); }

	public static void trackScreen(Activity activity, String screen) { startTracking(activity, screen); }

	public static void start(Activity activity, String screen) { startTracking(activity, screen); }

	/** A page stops. */
	public static void stopTracking(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity) { stopTracking(activity); }

	public static void stopSession(Activity activity) { stopTracking(activity); }

	public static void onActivityStop(Activity activity) { stopTracking(activity); }

	public static void trackStop(Activity activity) { stopTracking(activity); }

	public static void stop(Activity activity) { stopTracking(activity); }
}
