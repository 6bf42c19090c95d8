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

	/** A page's screen starts. */
	public static void startTracking(Activity activity, String screen) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName() + " " + screen);
	}

	/** A page stops. */
	public static void stopTracking(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
