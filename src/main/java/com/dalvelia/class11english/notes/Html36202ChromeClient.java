package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html36202's WebView the geolocation they ask for.
 */
class Html36202ChromeClient extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	Html36202ChromeClient(Html36202 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
