/*
 * Shows HTML content in a WebView inside an ActionBarSherlock activity. onCreate styles the action
 * bar, sets up the WebView with this class's chrome, web and download clients, and picks the first
 * page: an asset path from the NAVIGATION_PAGE extra, else saved WebView state, else the URL in
 * Html35939_webview_content. Lifecycle callbacks forward to LifecycleHelper and AnalyticsTracker
 * and pause or resume the WebView and cookie syncing.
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

public class Html35939 extends SherlockActivity {
  private static ThemeHelper themeResolver = new ThemeHelper();
  WebView webView;
  /**
   * -1 means unresolved; onCreate fills it from ActionBarHelper.getThemeId once, and onStart
   * reapplies the stored value each time the activity becomes visible.
   */
  int actionBarStyle = -1;
  private int pendingIndex = -1;
  boolean keepScreenOn = false;
  /**
   * When true, onCreateOptionsMenu starts the spinner right after capturing the refresh item, so a
   * request made before the menu existed still shows.
   */
  boolean showProgressOnMenu = false;
  boolean geolocationEnabled = false;
  private boolean zoomEnabled = true;
  /**
   * Null until onCreateOptionsMenu runs; showProgress and hideProgress do nothing while it is
   * null.
   */
  private MenuItem refreshItem;

private void invokeWebViewMethod(String methodName) {
  if (webView != null) {
    try {
      // Looks up a public no-argument WebView method by name so this runs even on platforms that
      // lack it; a missing method or a failure inside it is swallowed.
      WebView.class.getMethod(methodName).invoke(webView);
    } catch (NoSuchMethodException e) {
      // Ignore
    } catch (IllegalAccessException e) {
      // Ignore
    } catch (InvocationTargetException e) {
      // Ignore
    }
  }
}

@Override
  protected void onPause() {
    LifecycleHelper.onPause(this);
    super.onPause();
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
  }

protected final void showProgress() {
  // Swaps the refresh icon for an indeterminate progress layout; hideProgress clears the action
  // view to bring the icon back.
  if (this.refreshItem != null) this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
}

@Override
protected void onPrepareDialog(int id, Dialog dialog) {
  super.onPrepareDialog(id, dialog);
  // Only id 0 is handled here; the framework calls this before each showing, so DialogFactory can
  // refresh a dialog that onCreateDialog built once.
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
public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Back first walks the WebView history; only when there is no earlier page does the key reach
  // the activity and close it.
  if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
    this.webView.goBack();
    return true;
  }
  return super.onKeyDown(keyCode, event);
}

protected final void hideProgress() {
  if (this.refreshItem != null) this.refreshItem.setActionView(null);
}

@Override
public void onBackPressed() {
  LifecycleHelper.onBackPressed(this);
  super.onBackPressed();
}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.html35939);
		
    AnalyticsTracker.init(this);

    /* Initialize action bar style */
    if (this.actionBarStyle == -1) this.actionBarStyle = ActionBarHelper.getThemeId(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ActionBarHelper.configure(actionBar, false, themeResolver.getThemeValue(this, "classic"));
      ActionBarHelper.applyTheme(this, actionBar, this.actionBarStyle);
    }

    // Must run before CookieSyncManager.getInstance is used in onResume and onPause.
    CookieSyncManager.createInstance(this);
    webView = (WebView)findViewById(R.id.webView1);
    webView.setWebChromeClient(new Html35939ChromeClient(this));
    if (geolocationEnabled)
    	webView.getSettings().setGeolocationEnabled(true);
    webView.setWebViewClient(new Html35939WebClient(this));
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    webView.setDownloadListener(new Html35939DownloadListener(this));
    
    String pageToLoad = "";
	Intent intent = getIntent();
	if (intent != null)
		pageToLoad = intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
	
    // getStringExtra gives null when the extra is absent; the extra is used only when non-empty
    // and accepted by AssetPaths.isWithinAssets.
    if (pageToLoad == null || pageToLoad.equals("") || !AssetPaths.isWithinAssets(pageToLoad)) {
	    if (savedInstanceState != null) {
	      webView.restoreState(savedInstanceState);
	    } else {
	      webView.loadUrl(getString(R.string.Html35939_webview_content));
	    }
	}
    else
    {
    	String webviewPage = "file:///android_asset/Html35939" + pageToLoad;
    	webView.loadUrl(webviewPage);
    }

    // Apply layout mode
    LifecycleHelper.attachToLayout(this, (LinearLayout)findViewById(R.id.contentLayout), LayoutMode.NONE);

    SessionHelper.register(this);
  }

@Override
protected Dialog onCreateDialog(int id) {
  Dialog dialog = null;
  switch (id) {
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
public boolean onCreateOptionsMenu(Menu menu) {
  MenuInflater inflater = this.getSupportMenuInflater();
  inflater.inflate(R.menu.webview_options_menu, menu);
  ActionBarHelper.addMenuItems(inflater, menu);
  refreshItem = menu.findItem(R.id.refresh);
  if (showProgressOnMenu) showProgress();
  return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
  boolean result = true;
  switch (item.getItemId()) {
  case R.id.refresh:
    if (this.webView != null) this.webView.reload();
    break;
  default:
    // Returns false only when neither ActionBarHelper nor the superclass handled the item; the
    // superclass is skipped once the helper has.
    if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) result = false;
    break;
  }
  return result;
}

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate ignores the WebView history when a page extra is present.
    webView.saveState(outState);
  }
  
@Override
protected void onStart() {
	super.onStart();

    LifecycleHelper.onStart(this);

	// Update ActionBar style
	ActionBarHelper.refreshTheme(getSupportActionBar(), this.actionBarStyle);

	// Paired with stopTracking in onStop, so each visible period is bracketed by one start and one
	// stop.
	AnalyticsTracker.startTracking(this, "HTML Archive");
}

@Override
protected void onStop() {
	super.onStop();

    LifecycleHelper.onStop(this);

	AnalyticsTracker.stopTracking(this);
}

@Override
protected void onDestroy() {
  LifecycleHelper.onDestroy(this);
  super.onDestroy();
}

}
