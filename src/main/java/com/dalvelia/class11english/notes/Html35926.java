/*
 * Shows HTML pages in one WebView under a themed action bar. onCreate sets up the WebView's
 * clients, settings and download listener. It then loads a NAVIGATION_PAGE extra that passes
 * AssetPaths.isWithinAssets from this screen's asset folder; failing that, it restores saved
 * WebView state, and failing that, it loads the URL held in a string resource. The webView field
 * set there is shared by the key, menu and lifecycle handlers, so it must exist before they run.
 * Pause and resume are passed to the WebView and toggle cookie syncing, and lifecycle events are
 * also forwarded to LifecycleHelper and, for start and stop, AnalyticsTracker.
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

public class Html35926 extends SherlockActivity {

	/**
	 * Static, so every instance of this activity shares one ThemeHelper, which onCreate asks for
	 * the "classic" theme value.
	 */
	private static ThemeHelper themeManager = new ThemeHelper();

	/* Attributes */

	WebView webView;
	/**
	 * -1 means not chosen yet: onCreate fills it from ActionBarHelper.getThemeId, and onStart
	 * reapplies it.
	 */
	int themeId = -1;

	/* View items */

	private MenuItem refreshItem;

	private int pendingCode = -1;

	boolean pendingFlag = false;
	boolean showProgressOnCreate = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Method that automagically invokes a method if the method exists on
	 * WebView
	 * 
	 * @param methodName
	 *            The method name (String) (e.g. "onResume")
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds only public no-argument methods; a missing method, an access
				// failure or an exception thrown inside the call is swallowed by the empty
				// catches, so the lifecycle callback carries on.
				WebView.class.getMethod(methodName).invoke(webView);
			}

			catch (NoSuchMethodException e) {

			}

			catch (IllegalAccessException e) {

			}

			catch (InvocationTargetException e) {

			}
		}
	}

	/**
	 * Shows indeterminate spinner in actionbar.
	 */
	protected final void showProgress() {
		// refreshItem stays null until onCreateOptionsMenu runs, so an earlier call does nothing
		// instead of throwing.
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	/**
	 * Hides indeterminate spinner in actionbar.
	 */
	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	/**
	 * Reached when onKeyDown did not consume the back key, that is when the WebView has no page to
	 * go back to; LifecycleHelper is told before the default handling.
	 */
	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html35926);

		AnalyticsTracker.init(this);

		/* Set theme */
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.configure(actionBar, false, themeManager.getThemeValue(this,
					"classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}

		/* Prepare cookie manager */
		CookieSyncManager.createInstance(this);

		// The cookie sync manager created just above is the one that onResume and onPause fetch
		// with getInstance, so its creation must stay ahead of them.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Html35926ChromeClient(this));

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new Html35926WebViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		// ECLAIR_MR1 is API level 7, so plugins are switched on only from API 8, where
		// setPluginState exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new Html35926DownloadListener(this));

		String contentPage = "";
		Intent startingIntent = getIntent();
		if (startingIntent != null)
			contentPage = startingIntent
					.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
		// A valid navigation extra wins over saved state, so a recreated activity started with
		// that extra reloads the page instead of restoring history.
		if (contentPage != null && !contentPage.equals("") && AssetPaths.isWithinAssets(contentPage)) {
			String url = "file:///android_asset/Html35926" + contentPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html35926_webview_content));
		}

		LifecycleHelper.attachToLayout(this, (LinearLayout) findViewById(R.id.contentLayout),
				LayoutMode.NONE);

		SessionHelper.register(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Id 0 comes from DialogFactory; other ids go to the framework default, which returns null
		// for ids it does not know.
		switch (id) {
		case 0: {
			dialog = DialogFactory.createDialog(this);
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		/* Inflate menu */
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		ActionBarHelper.addMenuItems(inflater, menu);

		/* Get refresh action button */
		refreshItem = menu.findItem(R.id.refresh);

		if (showProgressOnCreate) {
			showProgress();
		}

		/* Return super's return value */
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and is consumed; with no history left,
		// the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh always counts as handled; any other id gives false only if neither
		// ActionBarHelper nor the superclass took it.
		boolean success = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.refresh: {
			if (webView != null) {
				webView.reload();
			}
			break;
		}
		default: {
			if (!ActionBarHelper.handleMenuItem(this, item)
					&& !super.onOptionsItemSelected(item)) {
				success = false;
			}
			break;
		}
		}
		return success;
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// The WebView is paused by reflection after the activity's own pause, then cookie syncing
		// stops; onResume undoes these in reverse order.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0: {
			// Runs every time dialog 0 is shown, whereas onCreateDialog builds it only once.
			DialogFactory.prepareDialog(dialog);
			break;
		}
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
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleHelper.onStart(this);

		ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.refreshTheme(actionBar, themeId);

		// Paired with stopTracking in onStop, so each visible period is tracked under "HTML
		// Archive".
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop() {
		super.onStop();

		LifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}
}
