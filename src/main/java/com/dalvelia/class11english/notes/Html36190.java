/*
 * Shows bundled HTML notes in a WebView inside a themed action-bar activity. onCreate applies the
 * theme and configures the WebView: JavaScript, DOM storage, a database path, zoom, and its
 * chrome, page and download clients. It then loads an asset page named by the NAVIGATION_PAGE
 * intent extra, or else the saved WebView state, or else the page held in a string resource. The
 * webView and refreshItem fields link the callbacks: the menu keeps the refresh item so the
 * progress helpers can swap its action view. The lifecycle callbacks pause and resume the WebView
 * and cookie syncing alongside LifecycleHelper and AnalyticsTracker.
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

public class Html36190 extends SherlockActivity
{
 /**
  * -1 means no theme has been resolved yet; onCreate fills it from ActionBarHelper and onStart
  * reuses it.
  */
 int themeId = -1;
 /**
  * When true, the refresh spinner appears as soon as the options menu is built.
  */
 boolean progressOnCreate = false;
 /**
  * One flag drives zoom controls, zoom support, overview mode and wide viewport together.
  */
 private boolean zoomEnabled = true;
 private static ThemeHelper themeProvider = new ThemeHelper();
 /**
  * Null until onCreateOptionsMenu runs, so the progress helpers do nothing before then.
  */
 private MenuItem refreshItem;
 private int pendingId = -1;
 boolean reservedFlag = false;
 
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.html36190);
  
  AnalyticsTracker.init(this);
  
  if (themeId == -1)
   themeId = ActionBarHelper.getThemeId(this);
  
  ActionBar actionBar = getSupportActionBar();
  if (actionBar != null) {
   ActionBarHelper.configure(actionBar, false, themeProvider
     .getThemeValue(this, "classic"));
   ActionBarHelper.applyTheme(this, actionBar, themeId);
  }
  // Creates the cookie sync instance that onPause and onResume later fetch with getInstance.
  CookieSyncManager.createInstance(this);
  webView = ((WebView) findViewById(R.id.webView1));
  // The clients are attached before any load below, so the first page already goes through them.
  webView.setWebChromeClient(new Html36190ChromeClient(this));
  if (geolocationEnabled)
   webView.getSettings().setGeolocationEnabled(true);
  webView.setWebViewClient(new Html36190WebViewClient(this));
  webView.getSettings().setJavaScriptEnabled(true);
  webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
  webView.getSettings().setLightTouchEnabled(true);
  webView.getSettings().setDatabaseEnabled(true);
  webView.getSettings().setDatabasePath(
    "/data/data/" + getPackageName() + "/databases/");
  webView.getSettings().setDomStorageEnabled(true);
  // Plugin state is only set on API levels above 7.
  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
   webView.getSettings().setPluginState(WebSettings.PluginState.ON);
  }
  webView.getSettings().setBuiltInZoomControls(zoomEnabled);
  webView.getSettings().setSupportZoom(zoomEnabled);
  webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
  webView.getSettings().setUseWideViewPort(zoomEnabled);
  webView.setDownloadListener(new Html36190DownloadListener(this));
  String navigationPage = "";
  Intent intent = getIntent();
  if (intent != null)
   navigationPage = intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
  if ((navigationPage != null) && (!navigationPage.equals("")) && AssetPaths.isWithinAssets(navigationPage))
  {
   String url = "file:///android_asset/Html36190" + navigationPage;
   webView.loadUrl(url);
  } else if (savedInstanceState != null)
   webView.restoreState(savedInstanceState);
  else
   webView.loadUrl(getString(R.string.Html36190_webview_content));
  LifecycleHelper.attachToLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
  SessionHelper.register(this);
 }
 
 public boolean onCreateOptionsMenu(Menu menu)
 {
  MenuInflater inflater = getSupportMenuInflater();
  inflater.inflate(R.menu.webview_options_menu, menu);
  ActionBarHelper.addMenuItems(inflater, menu);
  refreshItem = menu.findItem(R.id.refresh);
  if (progressOnCreate)
   showRefreshProgress();
  return super.onCreateOptionsMenu(menu);
 }
 
 public boolean onOptionsItemSelected(MenuItem item)
 {
  // Starts true so a refresh counts as handled; only the default branch can clear it.
  boolean consumed = true;
  switch (item.getItemId()) {
  case R.id.refresh:
   if (webView != null)
    webView.reload();
   break;
  
  default:
   // ActionBarHelper is asked first and the superclass only if it declines; the item is unhandled
   // only when both return false.
   if ((!ActionBarHelper.handleMenuItem(this, item)) && (!super.onOptionsItemSelected(item)))
   {
    consumed = false;
   }
  }
  return consumed;
 }
 
 protected final void showRefreshProgress()
 {
  if (refreshItem != null) {
   refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
  }
 }
 
 protected final void hideRefreshProgress()
 {
  if (refreshItem != null) {
   refreshItem.setActionView(null);
  }
 }
 
 protected void onDestroy()
 {
  LifecycleHelper.onDestroy(this);
  super.onDestroy();
 }
 
 @Override
 protected void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);
  // Stores the history that onCreate restores when no asset page is requested.
  webView.saveState(outState);

 }
 protected void onPause()
 {
   LifecycleHelper.onPause(this);
   super.onPause();
   // Called by reflection, so a WebView without onPause just skips the call.
   invokeWebViewMethod("onPause");
   // Cookie syncing stops while paused and restarts in onResume.
   CookieSyncManager.getInstance().stopSync();
		
 }
 
 protected void onResume()
 {
   super.onResume();
	 invokeWebViewMethod("onResume");
	 CookieSyncManager.getInstance().startSync();
   LifecycleHelper.onResume(this);
 }
 
 @Override
 protected Dialog onCreateDialog(int id)
 {
  Dialog result;
  // Only dialog id 0 comes from DialogFactory; other ids go to the superclass.
  switch (id) {
  case 0:
   result = DialogFactory.createDialog(this);
   break;
  default:
   result = super.onCreateDialog(id);
  }
  return result;
 }
 
 @Override
 protected void onPrepareDialog(int id, Dialog dialog)
 {
  super.onPrepareDialog(id, dialog);
  switch (id) {
  case 0:
   DialogFactory.prepareDialog(dialog);
  }
 }
 
 public boolean onKeyDown(int keyCode, KeyEvent event)
 {
  boolean result;
  // Back steps back through page history first and only falls through to the
  // activity when no history remains.
  if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
   webView.goBack();
   result = true;
  } else {
   result = super.onKeyDown(keyCode, event);
  }
  return result;
 }
 
 public void onBackPressed() {
  LifecycleHelper.onBackPressed(this);
  super.onBackPressed();
 }
  
 boolean geolocationEnabled = false;
 WebView webView;
 
 
 protected void onStart() {
  super.onStart();
  LifecycleHelper.onStart(this);
  
  // Reapplies the theme resolved in onCreate each time the activity becomes visible.
  ActionBarHelper.refreshTheme(getSupportActionBar(), themeId);
  // Tracking starts here and ends in onStop.
  AnalyticsTracker.startTracking(this,"HTML Archive");
 }
 
 protected void onStop() {
  super.onStop();
  LifecycleHelper.onStop(this);
  AnalyticsTracker.stopTracking(this);
 }
 
 // Calls a no-argument WebView method by name, ignoring any failure.
 private void invokeWebViewMethod(String name) {
  if (webView != null) {
   Method m;
   try {
    // getMethod only finds public methods with no parameters.
    m = WebView.class.getMethod(name);
    m.invoke(webView);
   } catch (NoSuchMethodException e) {
   } catch (IllegalAccessException e) {
   } catch (InvocationTargetException e) {
   }
  }
 }


}
