/*
 * Runs the app-wide menu and action-bar behaviour against a sample of page activities, one page
 * per parameterized run, each built through PagesTest.build and PagesTest.menu. Each test starts a
 * fresh activity. The tests check that the options menu holds refresh and about, that about opens
 * a dialog, that refresh and home are left to the page, and that the action bar gets its classic
 * colour back after a stop and restart.
 */
package com.dalvelia.class11english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The shared helpers, through one page of each variant of the page code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HelpersTest {

	@Parameters(name = "Html{0}")
	public static List<Object[]> pages() {
		List<Object[]> pages = new ArrayList<Object[]>();
		// The twelve numbers are every fourth entry of PagesTest.PAGES, starting at the first.
		// Each one becomes a single string parameter, and that string also fills "{0}" in the
		// run's name.
		for (String page : "35922 35926 35931 35935 35939 35943 36191 36195 36199 36203 36207 36211".split(" ")) {
			pages.add(new Object[] { page });
		}
		return pages;
	}

	private final String page;

	public HelpersTest(String page) {
		this.page = page;
	}

	@Test
	public void menuHoldsRefreshAndAboutWhichShowsDialog0() throws Exception {
		// setup() runs the whole start-up sequence through to visible, so the options menu exists
		// before it is read.
		Activity activity = PagesTest.build(page, null).setup().get();
		Menu menu = PagesTest.menu(activity);
		// The test expects exactly two items, so any item added to this menu makes it fail.
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(R.id.refresh));
		assertNotNull(menu.findItem(R.id.about));

		// clickMenuItem answers true only if the activity handled the item; the dialog it opened
		// is then read back as the latest AlertDialog.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title and message are compared as literal text, so changing either displayed string
		// breaks this test.
		assertEquals("Class 11 English Notes", shadowOf(dialog).getTitle().toString());
		assertEquals("Class 11 English Notes 1.0", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void itemThatIsNotTheAppsIsLeftToThePage() throws Exception {
		SherlockActivity activity = (SherlockActivity) PagesTest.build(page, null).setup().get();

		// handleMenuItem answers false for refresh, which leaves the reload to the page's own
		// handling, as PagesTest.refreshReloadsThePage checks.
		assertFalse(ActionBarHelper.handleMenuItem(activity, PagesTest.menu(activity).findItem(R.id.refresh)));
		// Home goes unhandled as well, which matches home-as-up being off.
		assertFalse(shadowOf(activity).clickMenuItem(android.R.id.home));
		// A null latest dialog shows that neither of the two calls above opened the about dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void actionBarWearsClassicWithHomeAsUpOffAgainAfterARestart() throws Exception {
		ActivityController<? extends Activity> controller = PagesTest.build(page, null).setup();
		ActionBar actionBar = ((SherlockActivity) controller.get()).getSupportActionBar();
		// The expected colour comes from the R.color.classic resource rather than a literal, so
		// retuning the colour needs no change here.
		int classic = controller.get().getResources().getColor(R.color.classic);

		// Masking with DISPLAY_HOME_AS_UP leaves 0 only when that flag is off.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(classic, barColor(controller.get()));

		controller.pause().stop();
		// Painting the bar red while the activity is stopped means only code run on restart, start
		// or resume can bring back the classic colour. The second assertion therefore proves the
		// colour is reapplied, not merely kept.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.RED));
		controller.restart().start().resume();
		assertEquals(classic, barColor(controller.get()));
	}

	/**
	 * Reads the colour through the decor view's system "action_bar_container" view and its private
	 * mBackground field. A background that is not a ColorDrawable fails the cast.
	 */
	private static int barColor(Activity activity) {
		Object container = activity.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
		return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
	}
}
