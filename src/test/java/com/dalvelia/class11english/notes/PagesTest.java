/*
 * Runs every page number in PAGES through the same checks, each page started from an Intent naming
 * its class, as the app does. The checks cover the asset the page loads, the NAVIGATION_PAGE extra
 * against saved state, links and the refresh spinner, the back key, refresh, downloads,
 * geolocation and lifecycle forwarding. build, webView, menu, PAGES and NAVIGATION_PAGE are also
 * shared with HelpersTest and NotesIndexTest.
 */
package com.dalvelia.class11english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** What every page does, run on each page, each started as the app starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PagesTest {

	/**
	 * The order matters: NotesIndexTest compares the launcher's rows with this list entry by
	 * entry.
	 */
	static final List<String> PAGES = Arrays.asList(("35922 35923 35924 35925 35926 35928 35929 35930 "
			+ "35931 35932 35933 35934 35935 35936 35937 35938 35939 35940 35941 35942 35943 35944 35945 "
			+ "36190 36191 36192 36193 36194 36195 36196 36197 36198 36199 36200 36201 36202 36203 36204 "
			+ "36205 36206 36207 36208 36209 36210 36211 36212 36213").split(" "));

	/**
	 * Key of the extra that names a path inside the page's asset folder, written with a leading
	 * slash, as in "/index.html".
	 */
	static final String NAVIGATION_PAGE = "com.dalvelia.class11english.notes.NAVIGATION_PAGE";

	@Parameters(name = "Html{0}")
	public static List<Object[]> pages() {
		List<Object[]> pages = new ArrayList<Object[]>();
		for (String page : PAGES) {
			pages.add(new Object[] { page });
		}
		return pages;
	}

	private final String page;

	public PagesTest(String page) {
		this.page = page;
	}

	/** The page's controller, built (not yet created) from an Intent to its class. */
	static ActivityController<? extends Activity> build(String page, String navigationPage) throws Exception {
		// The class name is built from the page number, so a number with no matching class fails
		// at Class.forName.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.dalvelia.class11english.notes.Html" + page);
		// Null adds no extra at all; that is different from "", which tests the empty-extra
		// fallback.
		if (navigationPage != null) {
			intent.putExtra(NAVIGATION_PAGE, navigationPage);
		}
		// The returned controller is not yet created, so callers can run setup() or drive the
		// lifecycle step by step.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent);
	}

	static WebView webView(Activity page) {
		// Each page's layout must hold its WebView under R.id.webView1 for these tests to find it.
		return (WebView) page.findViewById(R.id.webView1);
	}

	/** The options menu that the page's action bar holds. */
	static Menu menu(Activity page) {
		// Reads the menu by reflection from the activity's "mSherlock" field and then that
		// object's "mMenu" field.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mSherlock"), "mMenu");
	}

	private String assetUrl(String path) {
		return "file:///android_asset/Html" + page + path;
	}

	@Test
	public void opensItsOwnAssetPage() throws Exception {
		Activity activity = build(page, null).setup().get();

		// The expected URL comes from the string resource named Html<page>_webview_content. An
		// absent name gives id 0, and getString then throws.
		String url = activity.getString(activity.getResources().getIdentifier(
				"Html" + page + "_webview_content", "string", activity.getPackageName()));
		assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl());
		// Opening the path after the asset prefix proves that the file really exists among the
		// app's assets, since open throws if it does not.
		activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
	}

	@Test
	public void navigationPageExtra() throws Exception {
		// Given again on a recreate, the extra wins over the saved state.
		ActivityController<? extends Activity> controller = build(page, "/index.html").setup().recreate();
		assertEquals(assetUrl("/index.html"), shadowOf(webView(controller.get())).getLastLoadedUrl());

		// An empty extra falls back to the default page.
		Activity activity = build(page, "").setup().get();
		assertEquals(assetUrl("/index.html"), shadowOf(webView(activity)).getLastLoadedUrl());

		// A path that leaves the page's asset folder falls back to the default page.
		activity = build(page, "/../Html35922/index.html").setup().get();
		assertEquals(assetUrl("/index.html"), shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void recreateWithoutExtraRestoresSavedState() throws Exception {
		ActivityController<? extends Activity> controller = build(page, null).setup();
		shadowOf(webView(controller.get())).pushEntryToHistory(assetUrl("/index.html"));
		// The second entry is an external URL, so after restore it cannot be mistaken for a fresh
		// default load.
		shadowOf(webView(controller.get())).pushEntryToHistory("https://example.org/notes.html");
		// The window's own view state is saved beside the WebView's.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// "android:viewHierarchyState" is the key Activity uses for the window's view state.
		assertNotNull(saved.getBundle("android:viewHierarchyState"));

		WebView restored = webView(controller.recreate().get());
		// The last pushed URL comes back, and canGoBack shows that the earlier entry came back
		// too.
		assertEquals("https://example.org/notes.html", restored.getUrl());
		assertTrue(restored.canGoBack());
	}

	@Test
	public void linksLoadInTheSameViewWithTheSpinnerWhileLoading() throws Exception {
		Activity activity = build(page, null).setup().get();
		WebView webView = webView(activity);

		// mailto shows that even non-web schemes stay in this WebView; true means the client
		// handled the load itself.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:notes@example.org"));
		assertEquals("mailto:notes@example.org", shadowOf(webView).getLastLoadedUrl());

		shadowOf(webView).getWebViewClient().onPageStarted(webView, "mailto:notes@example.org", null);
		// The spinner shows as the refresh item's action view: present while a page loads, and
		// gone after it finishes.
		assertNotNull(menu(activity).findItem(R.id.refresh).getActionView());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "mailto:notes@example.org");
		assertNull(menu(activity).findItem(R.id.refresh).getActionView());
	}

	@Test
	public void loadStartedBeforeTheMenuShowsTheSpinnerOnceItIsBuilt() throws Exception {
		// visible() is held back, so the menu does not exist yet when loading starts.
		ActivityController<? extends Activity> controller = build(page, null).create().start().resume();
		WebView webView = webView(controller.get());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, assetUrl("/index.html"), null);

		// visible() builds the menu, which must pick up the loading state recorded earlier.
		controller.visible();
		assertNotNull(menu(controller.get()).findItem(R.id.refresh).getActionView());

		// Once the page has finished, a menu built anew shows no spinner.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, assetUrl("/index.html"));
		controller.get().invalidateOptionsMenu();
		// invalidateOptionsMenu queues the rebuild on the main looper, and idling runs it before
		// the menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(menu(controller.get()).findItem(R.id.refresh).getActionView());
	}

	@Test
	public void backWalksTheHistoryThenLeavesThePage() throws Exception {
		Activity activity = build(page, null).setup().get();
		ShadowWebView webView = shadowOf(webView(activity));
		webView.pushEntryToHistory(assetUrl("/index.html"));
		webView.pushEntryToHistory("https://example.org/notes.html");

		pressBack(activity);
		// The first press steps back through the WebView history and leaves the page open.
		assertEquals(1, webView.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		// With no history left, the second press calls no goBack and finishes the activity
		// instead.
		assertEquals(1, webView.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// Sends a full press, key down then key up, as the framework delivers it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void refreshReloadsThePage() throws Exception {
		Activity activity = build(page, null).setup().get();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		// Exactly one reload must be counted for one click.
		assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
	}

	@Test
	public void downloadIsHandedToAViewer() throws Exception {
		Activity activity = build(page, null).setup().get();

		// The arguments are URL, user agent, content disposition, MIME type and length in bytes.
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(
				"https://example.org/notes.pdf", "agent", "attachment", "application/pdf", 1024);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse("https://example.org/notes.pdf"), viewer.getData());

		// With no app that views it, the page stays open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(
				"https://example.org/notes.pdf", "agent", "attachment", "application/pdf", 1024);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void geolocationIsGranted() throws Exception {
		Activity activity = build(page, null).setup().get();
		final List<Object> granted = new ArrayList<Object>();

		shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org",
				(origin, allow, retain) -> granted.addAll(Arrays.asList(origin, allow, retain)));
		assertEquals(Arrays.<Object>asList("https://example.org", true, false), granted);
	}

	@Test
	public void pauseAndResumeReachTheWebView() throws Exception {
		// Only create and start run here, so the resume below is observed on its own.
		ActivityController<? extends Activity> controller = build(page, null).create().start();
		ShadowWebView webView = shadowOf(webView(controller.get()));

		controller.resume();
		assertTrue(webView.wasOnResumeCalled());
		// Before pause(), no pause may have reached the WebView.
		assertFalse(webView.wasOnPauseCalled());
		controller.pause();
		assertTrue(webView.wasOnPauseCalled());
	}
}
