package com.dalvelia.class11english.notes;

import android.content.Context;

/**
 * Resolves a theme, given by name, to its action bar colour. The app has one theme, "classic",
 * held as the colour resource of that name.
 */
public class ThemeHelper {

	/** The colour of the named theme; a name with no colour resource throws NotFoundException. */
	public int getThemeValue(Context context, String name) {
		return context.getResources().getColor(
				context.getResources().getIdentifier(name, "color", context.getPackageName()));
	}

	public int resolveStyle(Context context, String name) { return getThemeValue(context, name); }

	public int resolveTheme(Context context, String name) { return getThemeValue(context, name); }

	public int resolve(Context context, String name) { return getThemeValue(context, name); }

	public int getThemeStyle(Context context, String name) { return getThemeValue(context, name); }

	public int getSetting(Context context, String name) { return getThemeValue(context, name); }

	public int getStyle(Context context, String name) { return getThemeValue(context, name); }
}
