package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html35936's WebView the geolocation they ask for.
 */
class Html35936ChromeClient extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	Html35936ChromeClient(Html35936 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
