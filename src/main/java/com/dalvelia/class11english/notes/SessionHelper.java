package com.dalvelia.class11english.notes;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an analytics service's sessions, which is not rebuilt here: it logs the session
 * that a page opens and sends nothing.
 */
public class SessionHelper {

	public static void register(Activity activity) {
		Log.i("SessionHelper", "session " + activity.getClass().getSimpleName());
	}
}
