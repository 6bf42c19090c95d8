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
}
