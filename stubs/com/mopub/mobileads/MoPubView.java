// Stand-in for the MoPub banner view (an ad service, not rebuilt): an empty view that serves no
// ad and tells its listener "no fill" after each load.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener mListener;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The id is ignored here.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		// This always fails with NO_FILL on a later main-thread turn, whereas MoPub requests a
		// banner.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
			}
		});
	}
}
