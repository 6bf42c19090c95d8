/*
 * Shows bundled HTML pages in one WebView inside an action-bar activity. onCreate sets up the
 * WebView and picks the first page: a NAVIGATION_PAGE extra appended to the Html36205 asset
 * folder, else the saved history, else the URL in a string resource. The inner view client keeps
 * every link in the same WebView and swaps the refresh item for a spinner while a page loads. The
 * progressOnCreate flag carries that loading state to a menu that is built later. Lifecycle
 * callbacks forward to shared helpers and pause or resume the WebView and cookie sync in mirrored
 * order.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html36205 extends SherlockActivity
{
	WebView webView;
	/**
	 * -1 marks a theme not yet resolved; onCreate fills it in and onStart reapplies it to the
	 * action bar.
	 */
	int themeId = -1;
	private static ThemeHelper themeHelper = new ThemeHelper();
	private int cachedThemeId = -1;
	boolean isLoading = false;
	/**
	 * True between a page start and its finish, so a menu built after loading began can still show
	 * the spinner.
	 */
	boolean progressOnCreate = false;
	boolean geolocationEnabled = false;
	/**
	 * All four zoom and viewport settings in onCreate follow this one flag.
	 */
	private boolean zoomControlsEnabled = true;
	
	/**
	 * Calls the specified Java method on {@code webView}, if it exists.
	 * 
	 * @param method The method name to call
	 */
	private void callWebViewMethod(final String method)
	{
		if(webView != null)
		{
			try
			{
				// getMethod finds only public no-argument methods. If this platform's WebView
				// lacks the named method, NoSuchMethodException is swallowed and the call does
				// nothing; failures thrown from inside the method are swallowed too.
				Method webViewMethod = WebView.class.getMethod(method);
				
				webViewMethod.invoke(webView);
			}
			catch (NoSuchMethodException e)
			{
				
			}
			catch(IllegalAccessException e)
			{
				
			}
			catch(InvocationTargetException e)
			{
				
			}
		}
	}
		
	/**
	 * Tells whether the given asset URL has no '..' path segments.
	 * 
	 * @param url The URL to check
	 */
	private static boolean isWithinAssets(final String url)
	{
		for (String segment : Uri.parse(url).getPathSegments())
		{
			for (String part : segment.split("[/\\\\]"))
			{
				if ("..".equals(part))
				{
					return false;
				}
			}
		}
		return true;
	}

	private MenuItem refreshItem;

	/** Shows the 'busy' spinner. */
	protected final void showProgress()
	{
		// refreshItem stays null until onCreateOptionsMenu runs, so earlier calls change nothing;
		// progressOnCreate covers that gap.
		if (refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	/** Hides the 'busy' spinner. */
	protected final void hideProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The helper is told of the press before the default handling, which may finish the
		// activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.html36205);

		AnalyticsTracker.init(this);
		
		// The field starts at -1, so the theme id is resolved on this first pass.
		if(themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		
		ActionBar ab = this.getSupportActionBar();
		
		// Theme setup is skipped when this window has no action bar.
		if(ab != null) {
			ActionBarHelper.configure(ab, false, themeHelper.getThemeValue(this, "classic"));
			ActionBarHelper.applyTheme(this, ab, themeId);
		}

		// The sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new Html36205ChromeClient());
		
		if(this.geolocationEnabled) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new Html36205ViewClient());
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLightTouchEnabled(true);

		webSettings.setDatabaseEnabled(true);
		// Database storage goes under the app's own data directory, built from its package name.
		webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webSettings.setDomStorageEnabled(true);

		// ECLAIR_MR1 is API level 7, so plugin state is set only from API level 8 on.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}
		
		webSettings.setBuiltInZoomControls(this.zoomControlsEnabled);
		webSettings.setSupportZoom(this.zoomControlsEnabled);
		webSettings.setLoadWithOverviewMode(this.zoomControlsEnabled);
		webSettings.setUseWideViewPort(this.zoomControlsEnabled);

		webView.setDownloadListener(new Html36205DownloadListener());

		String navigationTarget = "";
		
		Intent i = getIntent();
		if(i != null)
		{
			navigationTarget = i.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
		}

		if(navigationTarget != null && !navigationTarget.equals("")
				&& isWithinAssets("file:///android_asset/Html36205" + navigationTarget))
		{
			String navigationUrl = "file:///android_asset/Html36205" + navigationTarget;

			webView.loadUrl(navigationUrl);
		}
		else if(savedInstanceState != null)
		{
			// The intent keeps its extra when the activity is recreated, so a valid target wins
			// over saved history; restoreState is reached only without one.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			// With neither a target nor saved state, the start URL comes from a string resource.
			webView.loadUrl(getString(R.string.Html36205_webview_content));
		}
        
    

    LifecycleHelper.attachToLayout(this, (LinearLayout)findViewById(R.id.contentLayout), LayoutMode.NONE);
		SessionHelper.register(this);
		}

	class Html36205ViewClient extends WebViewClient {


		/** Keeps navigation inside this WebView. */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading here and returning true applies to any scheme, so web links also open in
			// this WebView rather than in another app.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
			// Recorded so onCreateOptionsMenu can show the spinner if the menu is built while this
			// page still loads.
			progressOnCreate = true;
			isLoading = true;
			setSupportProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			hideProgress();
			progressOnCreate = false;
			isLoading = false;
			setSupportProgressBarIndeterminateVisibility(false);
		}


		
	}

	class Html36205ChromeClient extends WebChromeClient
	{
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Grants the origin's location request without prompting; the final false means the
			// grant is not remembered.
			callback.invoke(origin, true, false);
		}
	}
	

	  @Override
	  protected Dialog onCreateDialog(int id) {

		  Dialog dialog;
		  switch(id)
		  {
		  // Id 0 is built by DialogFactory; any other id gets the default, which yields no dialog.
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
	  protected void onPrepareDialog(int id, Dialog dialog)
	  {		  
		  super.onPrepareDialog(id, dialog);
		  
		  switch(id)
		  {
		  case 0:
			  // Id 0 dialogs are refreshed by DialogFactory each time they are shown; other ids
			  // get only the default preparation.
			  DialogFactory.prepareDialog(dialog);
			  break;
		  }						
		  
	  }

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs after super.onResume, in the reverse of onPause's order.
		callWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		LifecycleHelper.onResume(this);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addMenuItems(inflater, menu);
        // Kept so the load callbacks can swap its view for the spinner.
        refreshItem = menu.findItem(R.id.refresh);
        
		// Catches a load that started before the menu existed, when showProgress had no item to
		// change.
		if (progressOnCreate)
		{
			showProgress();
		}
        
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemResult = true;
		
		// Refresh reports the item handled even with no WebView to reload; other items go to
		// ActionBarHelper first, then to the default.
		switch (item.getItemId()) {
		case R.id.refresh:
			if(webView != null) {
				webView.reload();
			}
			break;
		default:
			if(!ActionBarHelper.handleMenuItem(this, item)) {
				itemResult = super.onOptionsItemSelected(item);
			}
			break;
		}
		
		return itemResult;
	}

	@Override
	protected void onPause()
	{
		// The helper runs before super.onPause, mirroring onResume, where it runs last.
		LifecycleHelper.onPause(this);

		super.onPause();
		
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onDestroy()
	{
		LifecycleHelper.onDestroy(this);

		super.onDestroy();
	}

	class Html36205DownloadListener implements DownloadListener
	{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			
			// The download URL goes to whichever app can view it. If none can, the page stays
			// as it is.
			Intent i = new Intent(Intent.ACTION_VIEW);
			  i.setData(Uri.parse(url));
			  try {
			    startActivity(i);
			  } catch (ActivityNotFoundException e) {
			    // Nothing to hand it to.
			  }
		}		
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the page history into the bundle that onCreate later hands to restoreState.
        webView.saveState(outState);
      }
    
    @Override
    protected void onStart()
    {
    	super.onStart();

    	LifecycleHelper.onStart(this);
		
		// Reapplies the theme id resolved in onCreate each time the activity becomes visible.
		ActionBarHelper.refreshTheme(this.getSupportActionBar(), this.themeId);
		
		// Tracking starts here and stops in onStop, so each visible period makes one pair of
		// calls.
		AnalyticsTracker.startTracking(this, "HTML Archive");
    	
    }
    
	@Override
	protected void onStop()
	{
		super.onStop();
		
		LifecycleHelper.onStop(this);
		
		AnalyticsTracker.stopTracking(this);
	}

}
