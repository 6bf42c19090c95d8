/*
 * Shows HTML pages in a WebView inside a SherlockActivity with an action bar menu. onCreate themes
 * the action bar and configures the WebView and its two inner clients. It then loads an asset page
 * named by the intent's navigation extra, or else the saved WebView history, or else the URL held
 * in a string resource. The view client puts a spinner on the refresh menu item while a page
 * loads. It shares refreshItem and showProgressOnMenu with onCreateOptionsMenu, so the spinner
 * shows whether the menu or the page load comes first. Lifecycle callbacks forward to
 * LifecycleHelper and pause or resume the WebView and cookie syncing along with the activity.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The public class Html35933 extends the SherlockActivity.
 * This is the Html35933.java file. This file loads the WebView in a native android activity .
 * This file also loads a menu layout from webview_options_menu.xml .
 * This file also navigates to the respective url using the intent.getStringExtra method
 *
 */
public class Html35933 extends SherlockActivity {
    private int savedIndex = -1;
    /**
     * Set by onCreateOptionsMenu and null until then, so both progress methods check it first.
     */
    private MenuItem refreshItem;
    WebView  webView;
    
  
    
    
    /**
     * Shared by all instances; onCreate asks it for the "classic" value passed to the action bar
     * setup.
     */
    private static ThemeHelper themeResolver = new ThemeHelper();
    /**
     * -1 means not loaded yet; onCreate then fills it from ActionBarHelper.getThemeId.
     */
    int themeMode = -1;
    
 
    /**
     * Private and never reassigned, it switches zoom controls, zoom support, overview mode and
     * wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true; 
 
    
    
    
    
    boolean pendingFlag = false;   
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it.
     */
    boolean showProgressOnMenu = false;
  
    /**
     * Read only in onCreate; while false, the WebView's geolocation setting is left untouched.
     */
    boolean geolocationEnabled = false;
    
    // Calls a no-argument WebView method by reflection, ignoring it where it is missing.
    private void invokeWebViewMethod(final String methodName) {
        if(webView != null){
            try {
                // getMethod finds only public methods, and InvocationTargetException wraps
                // whatever the called method throws, so errors inside onPause or onResume are
                // swallowed too.
                final Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (final NoSuchMethodException e) {
                //ignore
            } catch (final IllegalAccessException e) {
                //ignore
            } catch (final InvocationTargetException e) {
                //ignore
            }
        }
    }
    

    
    
    /**
     * Does nothing before the menu exists; onCreateOptionsMenu then reapplies it from
     * showProgressOnMenu.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(com.dalvelia.class11english.notes.R.layout.actionbar_indeterminate_progress);
        }
    }
    /**
     * Clears the progress action view of the action bar refresh menu item.
     */
    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }
    
    @Override
	public void onBackPressed() {
    	
		// LifecycleHelper is told before the default handling, which finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
		
	}
    
    /** (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls below, which look up webView1 and contentLayout in
        // this layout.
        setContentView(com.dalvelia.class11english.notes.R.layout.html35933);
        
      
        
        AnalyticsTracker.init(this);
        // themeMode is -1 on each new instance, so this lookup runs on every onCreate.
        if(themeMode == -1){
            themeMode = ActionBarHelper.getThemeId(this);
        }
       
     	ActionBar actionBar    = getSupportActionBar();
        // A null action bar skips both steps; onStart still passes it to refreshTheme without a
        // check.
        if (actionBar != null) {
        	ActionBarHelper.configure(actionBar, false, themeResolver.getThemeValue(this, "classic"));
        	ActionBarHelper.applyTheme(this, actionBar, themeMode);
        	
        }
        // Creates the singleton that onResume and onPause reach through getInstance, so it must
        // exist before them.
        CookieSyncManager.createInstance(this);
        
        
        webView = (WebView) findViewById(com.dalvelia.class11english.notes.R.id.webView1);
        webView.setWebChromeClient(new Html35933ChromeClient());
        if(geolocationEnabled){
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new Html35933ViewClient());     
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
       
        
        
        // Web SQL storage needs both this flag and the database path set below.
        webView.getSettings().setDatabaseEnabled(true);
        // For package com.dalvelia.class11english.notes this gives
        // "/data/data/com.dalvelia.class11english.notes/databases/".
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        
        
        
        
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API level 7, so API 8 turns plugins on and API 7 skips the call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        
        
        
        
        webView.setDownloadListener(new Html35933DownloadListener(this));
        // getStringExtra returns null when the extra is absent, so the check below tests for null
        // as well as "".
        String navigationPage="";
        Intent intent = getIntent();
        if(intent!=null)
        {
        	navigationPage=intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
        }

        // Null, "" and a path that leaves the assets skip this branch. A navigation extra wins over
        // saved state, so recreating with the same intent reloads that page instead of restoring
        // history.
        if (navigationPage != null && !navigationPage.equals("") && AssetPaths.isWithinAssets(navigationPage)) {
            String url = "file:///android_asset/Html35933"+navigationPage;
            webView.loadUrl(url);
        } 
        
        
        
        else if (savedInstanceState != null) {
		       
        	// Restores the back/forward list that onSaveInstanceState wrote.
        	webView.restoreState(savedInstanceState);
        }
        else {
            // Fresh start with no usable extra: the string resource itself is loaded as the URL.
            webView.loadUrl(getString(com.dalvelia.class11english.notes.R.string.Html35933_webview_content));
        }
        
      
        LifecycleHelper.attachToLayout(this, (LinearLayout) findViewById(com.dalvelia.class11english.notes.R.id.contentLayout), LayoutMode.NONE);
     
        
      
        SessionHelper.register(this);
        
        
    }
    
    
    
    
    
 
    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 is built here; other ids go to the framework, whose default returns null.
        Dialog dialog;
        switch(id) {
        case 0:
            dialog = DialogFactory.createDialog(this);
            break;
            
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
     
   
    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    
   
    @Override

    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    	
       
    		MenuInflater inflater = getSupportMenuInflater();
            inflater.inflate(com.dalvelia.class11english.notes.R.menu.webview_options_menu, menu);
            
            
            // Added after the XML items, into the same menu.
            ActionBarHelper.addMenuItems(inflater, menu);
            
           
            refreshItem = menu.findItem(com.dalvelia.class11english.notes.R.id.refresh);
            // Covers a load that began before the menu existed, when showProgress had no item to
            // change.
            if(showProgressOnMenu){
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
	    // Back steps through WebView history first; only with no history left does the key reach
	    // the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
      
		// Starts true, so refresh counts as handled even when webView is null.
		boolean handled = true;
		
	 final int itemId = item.getItemId();
	 switch (itemId) {
      
	 case com.dalvelia.class11english.notes.R.id.refresh:
		 if(webView != null){
     		webView.reload();
     	}
     	break;
	 
      default:
     	 
    	  // ActionBarHelper gets first try; the superclass is asked only if it declines.
    	  handled = ActionBarHelper.handleMenuItem(this, item);
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
     
      }
	 
	

	 
      return handled;
     
	}

	 
	@Override
	protected void onPause() {
		// LifecycleHelper runs before super here but after super in onResume.
		LifecycleHelper.onPause(this);
		super.onPause();
		// Pauses the WebView, then stops cookie sync; onResume restarts both.
		invokeWebViewMethod("onPause");
       	CookieSyncManager.getInstance().stopSync();

		
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    // Runs before each showing of dialog 0, while onCreateDialog builds it only once.
	    super.onPrepareDialog(id, dialog);
	    switch(id) {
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
        // Fills the bundle that onCreate hands to restoreState when no navigation extra applies.
        webView.saveState(outState);
    }

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBar actionBar    = getSupportActionBar();
        ActionBarHelper.refreshTheme(actionBar, themeMode);
        // Tracking uses the fixed label "HTML Archive", not the page shown.
        AnalyticsTracker.startTracking(this, "HTML Archive");

	}
	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		// Ends the tracking begun by startTracking in onStart.
		AnalyticsTracker.stopTracking(this);
		
	}

    /**
     * Inner class, so its callbacks reach the activity's progress methods and showProgressOnMenu.
     */
    class Html35933ViewClient extends WebViewClient {

        /** Every URL, whatever its scheme, loads in this view, so the call answers true. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            // Kept for onCreateOptionsMenu, which shows the spinner if the menu is built after
            // loading has begun.
            showProgressOnMenu = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag too means a menu built later shows the plain refresh item.
            hideProgress();
            showProgressOnMenu = false;
        }
    }

    /**
     * Grants every geolocation prompt without showing the user a dialog.
     */
    class Html35933ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Granted for this origin; false means the grant is not retained.
            callback.invoke(origin, true, false);
        }
    }

}
