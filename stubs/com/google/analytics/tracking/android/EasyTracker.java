// Stand-in for Google Analytics v3 (an analytics service, not rebuilt): logs what it is sent and
// sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static EasyTracker sInstance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null)
			sInstance = new EasyTracker();
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity.getClass().getName());
	}

	/**
	 * This only logs, whereas Google Analytics' EasyTracker queues the hit for sending to its
	 * servers.
	 */
	public void send(Map<String, String> params) {
		Log.i("EasyTracker", "send " + params);
	}
}
