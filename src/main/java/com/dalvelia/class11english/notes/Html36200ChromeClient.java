package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html36200's WebView the geolocation they ask for.
 */
class Html36200ChromeClient extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	Html36200ChromeClient(Html36200 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
