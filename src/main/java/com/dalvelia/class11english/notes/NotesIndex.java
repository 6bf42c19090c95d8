/*
 * Reads the app's own activities from its package info, skips this launcher, and lists each by its
 * label; a tap starts the matching activity. onCreate fills pages and the row adapter in the same
 * order, so a row's position is also its index in pages.
 */
package com.dalvelia.class11english.notes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists every notes page that the manifest declares, by its label, and opens the
 * one chosen.
 */
public class NotesIndex extends SherlockListActivity {

	/**
	 * Kept in step with the adapter rows, so onListItemClick can look a page up by row position.
	 */
	private final List<ActivityInfo> pages = new ArrayList<ActivityInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayAdapter<CharSequence> rows = new ArrayAdapter<CharSequence>(this, R.layout.notes_row);
		PackageManager packageManager = getPackageManager();
		try {
			for (ActivityInfo page : packageManager.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).activities) {
				// Skipping this class keeps the launcher out of its own list.
				if (!page.name.equals(NotesIndex.class.getName())) {
					pages.add(page);
					rows.add(page.loadLabel(packageManager));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
		setListAdapter(rows);
	}

	@Override
	protected void onListItemClick(ListView list, View row, int position, long id) {
		// Starts the page by its class name, so only that page can answer.
		startActivity(new Intent().setClassName(this, pages.get(position).name));
	}
}
