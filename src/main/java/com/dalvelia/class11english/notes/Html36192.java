/*
 * Shows bundled HTML notes in one WebView, with all its settings applied in onCreate: chrome, view
 * and download clients that each receive this activity, JavaScript, DOM storage, a database path
 * and zoom. The first page comes from the NAVIGATION_PAGE intent extra, resolved under the
 * Html36192 asset folder. Without a usable extra, the page comes from saved WebView state, or else
 * from a URL string resource. Lifecycle callbacks are forwarded to LifecycleHelper,
 * AnalyticsTracker and CookieSyncManager, and the WebView is paused and resumed through
 * reflection. The refresh menu item reloads the page, and the progress helpers work only after
 * onCreateOptionsMenu has stored that item.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html36192 extends SherlockActivity
{
	WebView webView;
	/**
	 * Static, so every instance of this activity shares one ThemeHelper.
	 */
	private static ThemeHelper styleHelper = new ThemeHelper();
	/**
	 * The value -1 means no theme has been resolved yet; onCreate fills it in and onStart
	 * reapplies it.
	 */
	int themeId = -1;
	/**
	 * Stays null until onCreateOptionsMenu runs, and also if the menu has no refresh item; the
	 * progress helpers check for null, so earlier calls do nothing.
	 */
	private MenuItem refreshItem;
	private int lastIndex = -1;
	boolean pendingFlag = false;
	/**
	 * Read whenever the menu is created, so a progress state set before the menu existed is shown
	 * once the refresh item is available.
	 */
	boolean progressVisible = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups for the WebView and
		// contentLayout, or they return null.
		setContentView(R.layout.html36192);
		
		AnalyticsTracker.init(this);
		if (themeId == -1)
		{
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.configure(actionBar, false, styleHelper
					.getThemeValue(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}
		// Must run before the CookieSyncManager.getInstance calls in onPause and onResume, which
		// throw IllegalStateException if no instance was created.
		CookieSyncManager.createInstance(this);

		// onKeyDown and onSaveInstanceState use this field without a null check, so they rely on
		// this assignment succeeding.
		this.webView = (WebView)findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeClient36192(this));
		if (geolocationEnabled)
		{
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new ViewClient36192(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// For a package named a.b, this gives "/data/data/a.b/databases/".
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		// ECLAIR_MR1 is API 7, so plugin state is only set on API 8 and later, where
		// setPluginState exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
		}
		// One flag drives all four zoom and viewport settings, so they are switched on or off
		// together.
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);
		this.webView.setDownloadListener(new DownloadListener36192(this));	

		String startPage = "";
		
		Intent intent = getIntent();
		if (intent != null)
		{
			// getStringExtra returns null when the extra is absent, which replaces the "" default;
			// the check below handles both cases.
			startPage = intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
		}
		
		// A non-empty NAVIGATION_PAGE extra inside the assets takes precedence over saved WebView
		// state. A missing (null), empty or escaping extra falls through to restoring state or
		// loading the default page.
		if (startPage != null && !startPage.equals("") && AssetPaths.isWithinAssets(startPage))
		{
			String htmlFileURI = "file:///android_asset/Html36192" + 
				startPage;
			this.webView.loadUrl(htmlFileURI);
		}
		else
		{
			if (savedInstanceState != null)
			{
				// Restores the back/forward history that onSaveInstanceState wrote, for example
				// after a rotation.
				this.webView.restoreState(savedInstanceState);
			}
			else
			{
				this.webView.loadUrl(getString(R.string.Html36192_webview_content));
			}
		}

    	LinearLayout mainLayout = (LinearLayout)findViewById(R.id.contentLayout);
		LifecycleHelper.attachToLayout(this, mainLayout, LayoutMode.NONE);

		SessionHelper.register(this);
	}
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		
		switch (id)
		{
		// Dialog id 0 is built by DialogFactory; any other id falls back to Activity, which
		// returns null for ids it does not know.
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.progressVisible == true) {
			// Applies a progress state that was requested before this menu existed.
			this.showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back steps through WebView history while there is history; otherwise the default
		// handling runs, which leads to onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack())
		{
			this.webView.goBack();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.refresh:
			if (this.webView != null)
			{
				this.webView.reload();
			}
			break;
		default:
			// Short-circuits, so the superclass is asked only when ActionBarHelper declines; false
			// is returned only if both decline.
			if (!ActionBarHelper.handleMenuItem(this, item)
					&& !super.onOptionsItemSelected(item))
			{
				result = false;
			}
			break;
		}
		return result;
	}
	protected void onPause()
	{
		LifecycleHelper.onPause(this);
		super.onPause();
		// The WebView is paused after the activity's own pause, and cookie syncing stops last;
		// onResume restarts them in the reverse order.
		this.invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id)
		{
		case 0:
			// Runs each time dialog 0 is shown, not only when it is first created.
			DialogFactory.prepareDialog(dialog);
			break;
		default:
			break;
		}
	}
	protected void onResume()
	{
		super.onResume();
		this.invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the WebView history in the same bundle that onCreate restores from when no page
		// extra is given.
		this.webView.saveState(outState);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
	    LifecycleHelper.onStart(this);
		ActionBarHelper.refreshTheme(getSupportActionBar(), themeId);
		// Paired with stopTracking in onStop, so each visible period is tracked once.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}

	// Calls a no-argument WebView method by name, ignoring it where it is unavailable
	private void invokeWebViewMethod(String name)
	{
		if (this.webView != null)
		{
			Method method;
			try
			{
				// getMethod finds only public no-argument methods; a missing method or an
				// exception inside the call is swallowed, leaving the WebView in its current
				// state.
				method = WebView.class.getMethod(name);
				if (method != null)
				{
					method.invoke(this.webView);
				}
			}
			catch (NoSuchMethodException exception)
			{
			}
			catch (IllegalAccessException exception)
			{
			}
			catch (InvocationTargetException exception)
			{
			}
		}
	}

	/**
	 * Replaces the refresh icon with an indeterminate progress layout; hideRefreshProgress clears
	 * it again.
	 */
	protected final void showRefreshProgress()
	{
		if (this.refreshItem != null)
		{
			this.refreshItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideRefreshProgress()
	{
		if (this.refreshItem != null)
		{
			this.refreshItem.setActionView(null);
		}
	}
	@Override
	public void onBackPressed()
	{
		// LifecycleHelper is notified before the superclass finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
	}
