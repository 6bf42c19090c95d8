package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html36194's WebView the geolocation they ask for.
 */
class ChromeClient36194 extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	ChromeClient36194(Html36194 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
