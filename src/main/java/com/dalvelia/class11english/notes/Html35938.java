/*
 * Shows one set of bundled HTML pages in a WebView inside an action-bar activity. onCreate applies
 * the action bar theme, attaches the WebView clients and settings, then picks what to show: an
 * asset page named by the intent extra, the saved back/forward history, or a default URL from
 * resources. The lifecycle callbacks pause and resume the WebView and cookie syncing, and pass
 * each stage to LifecycleHelper and AnalyticsTracker. The back key walks the WebView history
 * before leaving. The refresh menu item is found in onCreateOptionsMenu; it reloads the page, and
 * showProgress and hideProgress put a spinner on it or take it off.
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

public class Html35938 extends SherlockActivity {

	WebView webView;
	private MenuItem refreshItem;
	/**
	 * -1 means the style is not resolved yet; onCreate fills it in and onStart reapplies it, which
	 * is fine because onCreate always runs before onStart.
	 */
	int actionBarStyle = -1;
	private int lastIndex = -1;

	boolean pendingReload = false;
	/**
	 * Read when the menu is built, so a spinner requested before the menu existed still appears.
	 */
	boolean progressVisible = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Static, so one instance is shared by every instance of this activity.
	 */
	private static ThemeHelper themer = new ThemeHelper();
	// Calls a no-argument WebView method by name if the platform provides it
	private void invokeWebViewMethod(String methodName){
		if (webView != null ){
			try{
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch(NoSuchMethodException e){}
			catch(IllegalAccessException e){}
			catch(InvocationTargetException e){}
		}
	}
	/**
	 * Does nothing until onCreateOptionsMenu has set refreshItem; hideProgress behaves the same
	 * way.
	 */
	protected final void showProgress(){
		if (refreshItem != null){
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}
	protected final void hideProgress(){
		if (refreshItem != null){
			refreshItem.setActionView(null);
		}
	}
	@Override
	public void onBackPressed() {
		// LifecycleHelper is told first, because by default super.onBackPressed finishes the
		// activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html35938);

		AnalyticsTracker.init(this);

		//action bar
		if (actionBarStyle == -1){
			// Resolved only once; a style already set is kept.
			actionBarStyle = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null){
			ActionBarHelper.configure(actionBar,false,themer.getThemeValue(this, "classic"));
            ActionBarHelper.applyTheme(this,actionBar,actionBarStyle);
		}
		// Must come before the CookieSyncManager.getInstance() calls in onResume and onPause.
		CookieSyncManager.createInstance(this);

		// Configure the webclient and its settings 
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Html35938ChromeClient(this));

		// The field starts false, so geolocation stays off unless the field changes before
		// onCreate runs.
		if (geolocationEnabled){
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new Html35938WebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// For a package name p this gives "/data/data/p/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		// ECLAIR_MR1 is API 7, so plugins are switched on only from API 8 up.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives all four zoom and viewport settings together.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
	        webView.getSettings().setSupportZoom(zoomEnabled);
	        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
	        webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new Html35938DownloadListener(this));
        // Get the intent and fetch the Uri to load and if not specified load pre-defined content
		String uri = "";
	        Intent i = getIntent();
	        // getStringExtra returns null when the extra is absent, and the check below covers
	        // that case.
	        if (i != null) {uri = i.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");}
	        // A missing or empty extra, or one that leaves the assets, falls back to saved state,
	        // or on a first start to the page named in resources. Saved state is ignored whenever
	        // any other extra is present.
	        if (uri == null || uri.equals("") || !AssetPaths.isWithinAssets(uri)){
			if (savedInstanceState != null){
				webView.restoreState(savedInstanceState);
			}
			else{
			uri = getString(R.string.Html35938_webview_content);
	                webView.loadUrl(uri);
	        	}
		}
		else{
		        uri = "file:///android_asset/Html35938" + uri;
	               	webView.loadUrl(uri);
	        }
		LifecycleHelper.attachToLayout(this, (LinearLayout)findViewById(R.id.contentLayout), LayoutMode.NONE);
		SessionHelper.register(this);
	}
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
		// Only id 0 is built here; every other id goes to the base class.
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.webview_options_menu, menu);
            ActionBarHelper.addMenuItems(mi, menu);
            // Looked up only after inflation; before this, the progress methods have no item to
            // change.
            refreshItem = menu.findItem(R.id.refresh);
            if (progressVisible){showProgress();}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onDestroy(){
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		// Back steps through the page history first; only when there is no history does the key
		// get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
		    webView.goBack();
		}
		else{handled = super.onKeyDown(keyCode, event);}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch(item.getItemId()){
		// Returns true even when webView is null and nothing is reloaded.
		case R.id.refresh:
			if (webView != null){
				webView.reload();
			}
			break;
		default:
  		    // Other items go to ActionBarHelper first, and reach the base class only if it does
  		    // not handle them.
  		    if (!ActionBarHelper.handleMenuItem(this,item))
		    {
 			handled = super.onOptionsItemSelected(item);
		    }
		    break;
		}
		return handled;
	}
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// Done through reflection, so a platform without WebView.onPause skips the call silently
		// instead of failing.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog){
		super.onPrepareDialog(id, dialog);
		switch (id){
		case 0:
			DialogFactory.prepareDialog(dialog);
			break;
		}
	}
	@Override
	protected void onResume() {
		// The order reverses onPause: the base class first, then the WebView, cookies and helper.
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}
            @Override
            protected void onSaveInstanceState(Bundle bundle){
                super.onSaveInstanceState(bundle);
                // This history is what onCreate restores when the intent carries no usable page.
                webView.saveState(bundle);
            }
	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.refreshTheme(getSupportActionBar(),actionBarStyle);
		// Paired with stopTracking in onStop.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}
	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}
}
