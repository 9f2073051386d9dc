// Stand-in for the maker's ad-settings service (not rebuilt): fetches and stores nothing, so the
// app keeps its default ad settings.
package com.sapps.util;

import android.app.Activity;
import android.content.Context;

public class use_services {
	public use_services(Context context, Activity activity, String appId) {
	}
}
