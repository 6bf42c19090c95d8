/*
 * Starts the launcher activity the way the system does, from the package's launch intent. It then
 * checks that its rows name every page in PagesTest.PAGES, in that order, and that clicking a row
 * opens that page on its own index asset. A second test checks that the rows are
 * ScrollingTextViews that keep reporting focus and pressed state after losing focus.
 */
package com.dalvelia.class11english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher, as the manifest's MAIN/LAUNCHER intent names it, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class NotesIndexTest {

	private static Activity start(Intent intent) throws Exception {
		// The activity class is resolved from the intent's component name, so the test never names
		// the launcher class. asSubclass throws if that class is not an Activity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	private static ListView startLauncher() throws Exception {
		// If the package declares no launcher activity, this intent is null and start fails on
		// getComponent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return (ListView) start(launch).findViewById(android.R.id.list);
	}

	/** The README's start command: prints the rows that the launcher shows, then opens one. */
	@Test
	public void launcherListsEveryPageAndOpensTheOneChosen() throws Exception {
		ListView list = startLauncher();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh, with no view to recycle, and printed, so the run shows the
			// list as the launcher would.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			System.out.println(rows.get(i));
		}
		List<String> pages = new ArrayList<String>();
		for (String page : PagesTest.PAGES) {
			pages.add("Html" + page);
		}
		// List equality checks order as well as names: row i must be "Html" followed by the i-th
		// entry of PAGES.
		assertEquals(pages, rows);

		// indexOf finds the Html36203 row by its text. Only the intent is recorded here; the
		// activity itself is not started.
		shadowOf(list).performItemClick(rows.indexOf("Html36203"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Html36203.class.getName(), opened.getComponent().getClassName());
		// The recorded intent is then started for real, to prove the chosen page loads its own
		// index.html asset.
		assertEquals("file:///android_asset/Html36203/index.html",
				shadowOf(PagesTest.webView(start(opened))).getLastLoadedUrl());
	}

	@Test
	public void rowsKeepReportingFocusAfterLosingIt() throws Exception {
		ListView list = startLauncher();
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertTrue(row instanceof ScrollingTextView);

		// Pressed is set first, so the assertions below show that both states survive losing view
		// focus and window focus.
		row.setPressed(true);
		((ScrollingTextView) row).onFocusChanged(false, 0, null);
		row.onWindowFocusChanged(false);
		// The row was never given focus, yet it reports focus after losing it, so
		// ScrollingTextView answers isFocused as true.
		assertTrue(row.isFocused());
		assertTrue(row.isPressed());
	}
}
