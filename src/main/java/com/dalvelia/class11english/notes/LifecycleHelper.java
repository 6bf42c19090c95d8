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

	public static void setupLayout(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void attachLayout(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void attachContent(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void applyLayoutMode(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void initLayout(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void attachBanner(Activity activity, LinearLayout layout, LayoutMode mode) { attachToLayout(activity, layout, mode); }

	public static void onBackPressed(Activity activity) {
	}

	public static void onActivityBackPressed(Activity activity) { onBackPressed(activity); }

	public static void handleBackPressed(Activity activity) { onBackPressed(activity); }

	public static void notifyBackPressed(Activity activity) { onBackPressed(activity); }

	public static void backPressed(Activity activity) { onBackPressed(activity); }

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityDestroy(Activity activity) { onDestroy(activity); }

	public static void handleDestroy(Activity activity) { onDestroy(activity); }

	public static void notifyDestroy(Activity activity) { onDestroy(activity); }

	public static void destroy(Activity activity) { onDestroy(activity); }

	public static void onPause(Activity activity) {
	}

	public static void onActivityPause(Activity activity) { onPause(activity); }

	public static void handlePause(Activity activity) { onPause(activity); }

	public static void notifyPause(Activity activity) { onPause(activity); }

	public static void pause(Activity activity) { onPause(activity); }

	public static void onResume(Activity activity) {
	}

	public static void onActivityResume(Activity activity) { onResume(activity); }

	public static void handleResume(Activity activity) { onResume(activity); }

	public static void notifyResume(Activity activity) { onResume(activity); }

	public static void resume(Activity activity) { onResume(activity); }

	public static void onStart(Activity activity) {
	}

	public static void onActivityStart(Activity activity) { onStart(activity); }

	public static void handleStart(Activity activity) { onStart(activity); }

	public static void notifyStart(Activity activity) { onStart(activity); }

	public static void start(Activity activity) { onStart(activity); }

	public static void onStop(Activity activity) {
	}

	public static void onActivityStop(Activity activity) { onStop(activity); }

	public static void handleStop(Activity activity) { onStop(activity); }

	public static void notifyStop(Activity activity) { onStop(activity); }

	public static void stop(Activity activity) { onStop(activity); }
}
