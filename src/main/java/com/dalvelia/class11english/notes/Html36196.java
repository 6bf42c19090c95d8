/*
 * Shows one bundled HTML page in a WebView inside an action-bar activity, with in-page back
 * navigation, refresh and saved history. onCreate applies the theme and configures the WebView
 * with its chrome, page and download clients. It then picks the first page in this order: a
 * navigation extra that lies inside the assets, then saved state, then the default URL from a
 * string resource. The lifecycle callbacks forward to the helper classes and pause or resume the
 * WebView and cookie sync along with the activity. showProgress and hideProgress work only after
 * onCreateOptionsMenu has stored the refresh item.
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

public class Html36196 extends SherlockActivity
{
	private static ThemeHelper styleHelper = new ThemeHelper();
	/**
	 * -1 marks "not chosen yet". onCreate fills it once per instance, and onStart reapplies the
	 * same value each time the activity starts.
	 */
	int themeId = -1;
	private int lastCode = -1;
	boolean hasAds = false;
	boolean showProgressOnMenu = false;

	/**
	 * Stays null until onCreateOptionsMenu runs, so showProgress and hideProgress calls made
	 * before then do nothing.
	 */
	private MenuItem refreshItem;

	protected final void showProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed()
	{
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below; otherwise the webView1 and
		// contentLayout lookups return null.
		setContentView(R.layout.html36196);

		// setup analytics tracking
		AnalyticsTracker.init(this);

		// setup styles
		if (themeId == -1)
		{
			themeId = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.configure(actionBar, false, styleHelper.getThemeValue(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}

		// onResume and onPause fetch this singleton with getInstance, which throws if
		// createInstance has not run, so this call must happen here first.
		CookieSyncManager.createInstance(this);
		webView = (WebView) this.findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient196(this));
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebClient196(this));
		// JavaScript must be enabled
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true); 
		// Enable Database Storage API
		webView.getSettings().setDatabaseEnabled(true);
		// For a package name p this gives /data/data/p/databases/, the folder the WebView database
		// storage uses.
		String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);  
		// Enable DOM storage API
		webView.getSettings().setDomStorageEnabled(true);
		// setPluginState exists only from API 8, one level past ECLAIR_MR1, so the call is skipped
		// on API 7 and lower.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);     
		}  
		// One flag drives all four zoom settings. With true, pages get zoom controls and a wide
		// viewport, and load zoomed out to fit.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new PageDownloadListener196(this));

		// load initial page
		String navigatedPage = "";
		Intent intent = this.getIntent();
		if (intent != null)
		{
			navigatedPage = intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");			
		}
		// A non-empty navigation extra inside the assets wins over saved state. Any other falls
		// through to restoring state or to the default page.
		if (navigatedPage != null && !navigatedPage.equals("") && AssetPaths.isWithinAssets(navigatedPage))
		{
			String pageToOpen = "file:///android_asset/Html36196" + navigatedPage;
			webView.loadUrl(pageToOpen);		
		}
		else if (savedInstanceState != null)
		{
			// Brings back the history that onSaveInstanceState wrote, but only when no usable
			// navigation extra was given.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html36196_webview_content));
		}

		LifecycleHelper.attachToLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
		SessionHelper.register(this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialogToCreate = null;

		switch (id)
		{
			case 0:
				dialogToCreate = DialogFactory.createDialog(this);
				break;

			default:
				dialogToCreate = super.onCreateDialog(id);
				break;
		}

		return dialogToCreate;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);

		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.showProgressOnMenu)
		{
			showProgress();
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
		boolean handled = false;
		
		// When the page has history, the back key steps back inside the WebView and is consumed,
		// so the activity stays open. Otherwise the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts true, so the refresh case reports the item as handled even when webView is null.
		boolean handled = true;

		switch (item.getItemId())
		{
		case R.id.refresh:
			if (webView != null)
			{
				webView.reload();
			}
			break;


		default:
			// Reported as unhandled only when both ActionBarHelper and the superclass decline the
			// item.
			if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
				handled = false;
			}
			break;
		}				
		return handled;
	}

	@Override
	protected void onPause()
	{
		LifecycleHelper.onPause(this);

		super.onPause();

		// The WebView method is looked up by name at run time; where it is missing, the exception
		// is swallowed and the WebView is not paused.
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		if (id == 0)
		{
			DialogFactory.prepareDialog(dialog);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Writes the WebView history into the bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		LifecycleHelper.onStart(this);

		// apply-update theme style
		ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.refreshTheme(actionBar, themeId);

		// Register tracker
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		LifecycleHelper.onStop(this);

		// destroy tracker
		AnalyticsTracker.stopTracking(this);
	}


	/**
	 * Assigned in onCreate. onKeyDown and onSaveInstanceState use it without a null check, so they
	 * rely on onCreate having run.
	 */
	WebView webView;
	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;

	// Invokes a no-argument WebView method by name via reflection, ignoring failures
	private void callWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				// getMethod finds only public methods with no parameters, inherited ones included;
				// invoke runs the method on this activity's WebView.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (NoSuchMethodException ignore)
			{
				//ignore
			}
			catch (IllegalAccessException ignore)
			{
				//ignore
			}
			catch (InvocationTargetException ignore)
			{
				//ignore
			}
		}
	}

}
