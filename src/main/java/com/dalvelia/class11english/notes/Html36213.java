/*
 * Shows one section of bundled HTML notes in a WebView inside an ActionBarSherlock activity.
 * onCreate themes the action bar, configures the WebView and then loads one of three things: an
 * asset page named by the NAVIGATION_PAGE intent extra, else the history saved by
 * onSaveInstanceState, else the default URL from a string resource. The lifecycle callbacks
 * forward to LifecycleHelper and AnalyticsTracker, and pause or resume the WebView and cookie
 * syncing along with the activity. The back key walks the WebView history before leaving the
 * activity.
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

public class Html36213 extends SherlockActivity {
    WebView webView;
    
    /**
     * Static, so one ThemeHelper serves every instance of this activity; here it only reads the
     * "classic" theme value in onCreate.
     */
    private static ThemeHelper themeHelper = new ThemeHelper();
    /**
     * -1 means not yet resolved; onCreate fills it from ActionBarHelper.getThemeId, and onStart
     * passes the stored value to refreshTheme.
     */
    int actionBarMode = -1;
    private int lastState = -1;

    boolean loadingFlag = false;
    /**
     * When true at menu creation, the refresh item starts out showing the spinner.
     */
    boolean showProgressOnMenu = false;
    /**
     * Read once in onCreate, so changing it afterwards does not reach the WebView.
     */
    boolean geolocationEnabled = false;
    /**
     * Drives all four zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;

    /**
     * Null until onCreateOptionsMenu runs, which is why showProgress and hideProgress check it
     * first.
     */
    private MenuItem refreshItem;
    
    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * thrown exception is swallowed, so the call then does nothing.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
    
    protected final void showProgress() {
        if (refreshItem != null) {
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html36213);

		AnalyticsTracker.init(this);
		
        if (actionBarMode == -1) {
            actionBarMode = ActionBarHelper.getThemeId(this);
        }
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.configure(actionBar, false, themeHelper.getThemeValue(this, "classic"));
            ActionBarHelper.applyTheme(this, actionBar, actionBarMode);
        }
        
        // Must run before onPause and onResume call CookieSyncManager.getInstance, which throws
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(this);
        
        this.webView = (WebView)findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new Page36213ChromeClient(this));
        
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        

		this.webView.setWebViewClient(new Page36213ViewClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		
		/*
		 * Examine this property
		 */
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		/*
		 * Examine this property
		 */
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// For package com.dalvelia.class11english.notes this gives
		// "/data/data/com.dalvelia.class11english.notes/databases/".
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		// Plugin state is set only on platforms newer than ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        
        
		webView.setDownloadListener(new Page36213DownloadListener(this));
		
		// getStringExtra returns null when the extra is absent, so the test below checks for both
		// null and empty.
		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
		}
		
		if (page != null && !page.equals("") && AssetPaths.isWithinAssets(page)) {
			String url = "file:///android_asset/Html36213"+page;
			this.webView.loadUrl(url);
		} else {
			 // A page extra inside the assets wins over saved state, and the default content loads only
			 // on a fresh start with no extra.
			 if (savedInstanceState != null) {
			        this.webView.restoreState(savedInstanceState);
			   } else {

			        this.webView.loadUrl(getString(R.string.Html36213_webview_content));
			  }
		}
		
        LinearLayout layout = (LinearLayout)this.findViewById(R.id.contentLayout);
        LifecycleHelper.attachToLayout(this, layout, LayoutMode.NONE);

        SessionHelper.register(this);

	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 builds the DialogFactory dialog; any other id falls back to the framework default.
        Dialog dialog = null;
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
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addMenuItems(inflater, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.showProgressOnMenu) {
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
		boolean result = false;
		
        // Back with history moves the WebView one page back and consumes the key; otherwise the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the refresh branch reports the item handled; other items go to
        // ActionBarHelper first and reach the superclass only if it declines.
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.refresh: {
                if (this.webView != null) {
                    this.webView.reload();
                }
                break;
            }
            default: {
                handled = ActionBarHelper.handleMenuItem(this, item);
                if (!handled) {
                    handled = super.onOptionsItemSelected(item);
                }
            }
        }
        return handled;
    }

	@Override
    protected void onPause() {
        // Helper and superclass pause first, then the WebView pauses and cookie syncing stops;
        // onResume runs these steps in reverse order.
        LifecycleHelper.onPause(this);
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }
	

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);
	    switch (id) {
	        case 0: {
	            DialogFactory.prepareDialog(dialog);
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
	    // Stores the WebView history that onCreate restores on recreation when no page extra is
	    // given.
	    this.webView.saveState(outState);
	 }

	
	@Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart(this);
        ActionBar actionBar = this.getSupportActionBar();
        ActionBarHelper.refreshTheme(actionBar, this.actionBarMode);  
        AnalyticsTracker.startTracking(this, "HTML Archive");
    }


	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}

	
}
