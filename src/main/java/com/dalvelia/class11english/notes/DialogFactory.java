package com.dalvelia.class11english.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Builds dialog 0, the About dialog that the app-wide menu shows: the app's label, and its
 * version name from the package.
 */
public class DialogFactory {

	public static Dialog createDialog(Activity activity) {
		return new AlertDialog.Builder(activity).setTitle(R.string.app_name).create();
	}

	/** Sets the message each time the dialog is shown. */
	public static void prepareDialog(Dialog dialog) {
		Context context = dialog.getContext();
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			((AlertDialog) dialog).setMessage(context.getString(R.string.app_name) + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
