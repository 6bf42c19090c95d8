package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html35937's WebView the geolocation they ask for.
 */
class Html35937ChromeClient extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	Html35937ChromeClient(Html35937 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
