// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): serves no ad, never becomes ready
// and tells its listener "no fill" after each load.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener mListener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void load() {
		// This always fails with NO_FILL on a later main-thread turn, unlike MoPub, which requests
		// an ad.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
			}
		});
	}

	/**
	 * This is never ready here.
	 */
	public boolean isReady() {
		return false;
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
		mListener = null;
	}
}
