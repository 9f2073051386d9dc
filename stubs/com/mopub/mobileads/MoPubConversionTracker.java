// Stand-in for the MoPub conversion tracker (an ad service, not rebuilt): reports nothing.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
	/**
	 * This sends nothing, unlike MoPub, which reports the app open.
	 */
	public void reportAppOpen(Context context) {
	}
}
