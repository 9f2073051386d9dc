// Stand-in for the AdMob helper (an ad service, not rebuilt): serves no ad; showing the exit ad
// finishes the activity as the real one does once its ad closes.
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class Admob_ads {
	public Admob_ads(Context context) {
	}

	public void admob_interstitialAd_Enter(Activity activity) {
	}

	public void admob_interstitialAd_Exit(Activity activity) {
	}

	public void admob_interstitialAd_Exit_Show(Activity activity) {
		activity.finish();
	}

	public void admob_interstitialAd_Mid(Activity activity) {
	}

	public void admob_bannerAds(Activity activity, ViewGroup adLayout) {
	}
}
