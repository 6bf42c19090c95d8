package com.dalvelia.class11english.notes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar's theme and the app-wide menu items that every page shares. The app has one
 * theme, "classic": its id is the resource id of its colour.
 */
public class ActionBarHelper {

	/** The app's theme id. */
	public static int getThemeId(Context context) {
		return R.color.classic;
	}

	/** Sets home-as-up to the flag given and the bar's background to the colour given. */
	public static void configure(ActionBar actionBar, boolean homeAsUp, int color) {
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
	}

	/** Sets the bar's background to the colour of the theme id given. */
	public static void applyTheme(Activity activity, ActionBar actionBar, int themeId) {
		actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(themeId)));
	}

	/** Sets the bar's background again, on a start, to the colour of the theme id given. */
	public static void refreshTheme(ActionBar actionBar, int themeId) {
		actionBar.setBackgroundDrawable(new ColorDrawable(actionBar.getThemedContext().getResources().getColor(themeId)));
	}

	/** Adds the app-wide items after the page's own. */
	public static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.app_options_menu, menu);
	}

	/**
	 * Handles an app-wide item: About shows dialog 0. Answers false for any other item, which the
	 * page then hands to its superclass.
	 */
	@SuppressWarnings("deprecation")
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			return true;
		}
		return false;
	}
}
