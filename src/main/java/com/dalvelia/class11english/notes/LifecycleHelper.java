package com.dalvelia.class11english.notes;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad banner layer, which is not rebuilt here. With LayoutMode.NONE, the only
 * mode, nothing is attached to a page's contentLayout, and the lifecycle hooks have nothing to do.
 */
public class LifecycleHelper {

	/** Attaches the banner that the mode asks for; NONE asks for none. */
	public static void attachToLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
	}

	public static void onBackPressed(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
