/*
 * Shows a page of bundled HTML notes in a WebView inside an action-bar activity. onCreate sets up
 * the WebView and picks what to load: an asset page named by the launch intent, otherwise saved
 * WebView state, otherwise a default URL from a string resource. Lifecycle callbacks forward to
 * shared helper classes and pause or resume the WebView and cookie syncing with the activity. The
 * refresh menu item reloads the page, and refreshItem, captured when the menu is built, is where
 * the progress spinner is shown.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html36208 extends SherlockActivity {
	/**
	 * Stays -1 until onCreate looks up the theme id; onStart reapplies that value to the action
	 * bar on every start.
	 */
	int actionBarTheme = -1;

	@SuppressWarnings("unused")
	private int spareIndex = -1;
	WebView webView;
	boolean keepLoading = false;
	boolean showProgressOnMenu = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private static ThemeHelper styleHelper = new ThemeHelper();

	// Calls a no-argument WebView method by reflection; failures are ignored.
	private void invokeWebViewMethod(String methodName) {
		// webView is only assigned in onCreate, and onPause and onResume call this, so the check
		// covers a call made earlier.
		if (webView != null) {
			try {
				// Looking the method up at runtime means that on a platform whose WebView lacks it
				// the call quietly does nothing.
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Null until onCreateOptionsMenu runs, so showProgress and hideProgress are no-ops before the
	 * menu exists.
	 */
	private MenuItem refreshItem;

	protected final void showProgress() {
		if (refreshItem != null) {
			// Swaps the refresh icon for an indeterminate progress layout until hideProgress
			// clears the action view.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html36208);
		AnalyticsTracker.init(this);

		if (actionBarTheme == -1) {
			actionBarTheme = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.configure(actionBar, false, styleHelper.getThemeValue(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
		}
		// CookieSyncManager.getInstance in onPause and onResume relies on this instance having
		// been created first.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Html36208ChromeClient(this));
		// The flag is read only at this point, so changing it after onCreate does not affect this
		// WebView.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Html36208WebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// setPluginState exists only from API level 8, so the check skips it on ECLAIR_MR1 (level
		// 7) and older.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// A single flag drives zoom controls, zoom support, overview mode and wide viewport, so
		// all four change together.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new Html36208DownloadListener(this));

		String navigationName = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			navigationName = launchIntent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
		}

		// A missing, empty or rejected page name falls back to restoring saved WebView history, or
		// on a first launch to the default URL; an accepted name wins even when saved state
		// exists.
		if (navigationName == null || navigationName.equals("") || !AssetPaths.isWithinAssets(navigationName)) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html36208_webview_content));
			}
		} else {
			String url = "file:///android_asset/Html36208" + navigationName;
			webView.loadUrl(url);
		}

		LifecycleHelper.attachToLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
		SessionHelper.register(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog result;
		switch (id) {
		// Id 0 is the only dialog built here; onPrepareDialog updates that same id each time it is
		// shown.
		case 0:
			result = DialogFactory.createDialog(this);
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(menuInflater, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnMenu) {
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; only when none is left does the key
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// The shared helper sees the item first and super is asked only if it declines; the
			// result is false only when both decline.
			if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
				result = false;
			}
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// The WebView is paused after super.onPause and cookie syncing then stops; onResume
		// reverses this order, resuming the WebView and cookie sync before the helper.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(final int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			DialogFactory.prepareDialog(dialog);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView's back/forward list is stored in the bundle that onCreate hands to
		// restoreState when no page name is given.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.refreshTheme(actionBar, actionBarTheme);
		// startTracking here pairs with stopTracking in onStop, under the label "HTML Archive".
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}

}
