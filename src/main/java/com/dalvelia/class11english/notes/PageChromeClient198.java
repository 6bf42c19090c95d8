package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html36198's WebView the geolocation they ask for.
 */
class PageChromeClient198 extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	PageChromeClient198(Html36198 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
