/*
 * Home screen of the photo collage app: on creation it prunes its picture folder, records the
 * launch day, honours an optional redirect to the collage gallery and schedules interstitial ads.
 * The collage button opens the gallery and, at most once every three minutes, requests a
 * mid-session ad. Back must be pressed twice within one second to leave; when online, an exit ad
 * is shown first if one is ready. The activity is the listener for every MoPub interstitial, so
 * shared flags (isBackPressed, adsEnter, adsClick) decide which analytics label each callback
 * reports and whether it finishes the screen.
 */
package com.lanlanor.photocollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.Admob_ads;
import com.ads.adsIDs;
import com.lanvavio.photocollage.collage.CollageGalleryActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.plus.PlusOneButton;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mellavan.common.ProcessProfilePhotoTask;
import com.mellavan.common.Utils;
import com.mellavan.photo.ws.constants;
import com.sapps.ads.HelperTools;
import com.sapps.util.use_services;

import java.io.File;
import java.util.Calendar;

public class HomeActivity extends Activity implements MoPubView.BannerAdListener,
		MoPubInterstitial.InterstitialAdListener {

	private Button btnCollage, btnSelect;
	/**
	 * Members for PlusOne button
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private PlusOneButton mPlusOneButton;

	/**
	 * Start of the three-minute window that limits click ads. It stays 0 unless this creation saw
	 * the first launch, so then the first collage click always passes the 180000 ms check.
	 */
	private long launchStartTime;
	/**
	 * One instance per ad slot; each is created when its request is made and destroyed in
	 * onDestroy.
	 */
	private MoPubInterstitial mInterstitialEnter, mInterstitialExit,
			mInterstitialClick;
	EasyTracker easyTracker;
	private PopupWindow mProgressPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The static flag is cleared after the first creation in the process, so only that
		// creation stamps the launch time.
		if (constants.first_launch) {
			launchStartTime = System.currentTimeMillis();
			constants.first_launch = false;
		}
		easyTracker = EasyTracker.getInstance(this);

		// Reset on every creation so interstitial callbacks are not treated as exit-ad events
		// until the exit ad is really shown.
		isBackPressed = false;

		initButton();

		initStorage();
		GlobalStat gs = (GlobalStat) getApplication();
		gs.setRunningHome();

		// Save the current day to the preferences when the screen is first
		// shown
		setLatestLaunchedDay();
		// Missing extras or a missing "redire" value throw and are caught, so a plain launch just
		// stays here; only "collage" opens the gallery, and "album" or any other value does
		// nothing.
		try {
			Bundle extras = getIntent().getExtras();
			String redire = extras.getString("redire");
			if (!redire.equals("album")) {
				if (redire.equals("collage")) {
					startActivity(new Intent(HomeActivity.this,
							CollageGalleryActivity.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initAds();
		// Track MoPub conversion
		MoPubConversionTracker conversionTracker = new MoPubConversionTracker();
		conversionTracker.reportAppOpen(this);
	}

	SharedPreferences settings;

	private void initAds() {

		new use_services(this, this, "1131");
		if (HelperTools.isNetworkConnected(this)) {
			// ad services
			settings = getSharedPreferences("Ads_Services", 0);
			// The stored preference is read but then overwritten with false, so the MoPub path
			// runs whenever the network check passes. When offline, isAdmob keeps its field
			// default of true, and the back and click handlers take the AdMob branches.
			isAdmob = settings.getBoolean("networkAds", false);

			isAdmob = false;
			if (!isAdmob) {
				callMopubAds();
			} else {
				callAdmobAds();
			}

		}
	}

	Admob_ads ads_enter, ads_exit, ads_mid;

	/**
	 * The enter ad is requested at once and the exit ad 20 s later on mHandler, so a back press in
	 * the first 20 s finds ads_exit null and just finishes.
	 */
	private void callAdmobAds() {
		ads_enter = new Admob_ads(this);
		ads_enter.admob_interstitialAd_Enter(this);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ads_exit = new Admob_ads(HomeActivity.this);
				ads_exit.admob_interstitialAd_Exit(HomeActivity.this);

			}
		}, 20000);

	}

	private void callMopubAds() {

		// The enter ad is requested after 1 s and the exit ad after 30 s. Both callbacks are
		// posted on the main thread's looper, and dropped when this screen is destroyed.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				callEnterAds();
			}
		}, 1000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callexitAds();

			}
		}, 30 * 1000);

	}

	@Override
	protected void onDestroy() {

		mHandler.removeCallbacksAndMessages(null);
		if (mInterstitialEnter != null) {
			mInterstitialEnter.destroy();
		}
		if (mInterstitialExit != null) {
			mInterstitialExit.destroy();
		}
		if (mInterstitialClick != null) {
			mInterstitialClick.destroy();
		}
		// The closing dialog from onBackPressed is dismissed here so it does not outlive the
		// window.
		if (mClosingDialog != null) {
			mClosingDialog.dismiss();
		}

		super.onDestroy();
	}

	private long lastPressTime = 0;
	/**
	 * Mark which ad was requested last. All three interstitials report to this one listener, so
	 * each new request overwrites the labels. For example, once the exit ad is requested at 30 s,
	 * adsEnter is false and a late-loading enter ad is no longer shown.
	 */
	private Boolean adsEnter = false, adsClick = false, adsExit = false;
	private boolean isBackPressed = false;
	private ProgressDialog mClosingDialog;

	@Override
	public void onBackPressed() {
		long pressTime = System.nanoTime();
		Log.i("differ", "" + (pressTime - this.lastPressTime));
		// System.nanoTime is in nanoseconds, so 1000000000 is one second. For example, a second
		// press 0.6 s after the first gives 600000000 and exits, while 1.4 s gives 1400000000,
		// which only restarts the window and shows the toast again.
		if ((pressTime - this.lastPressTime) <= 1000000000) {
			if (isConnectingToInternet()) {
				// The dialog stays up while the exit ad shows; onDestroy dismisses it.
				mClosingDialog = ProgressDialog.show(this, "",
						getResources().getString(R.string.closing), true);
				if (!isAdmob) {
					if (mInterstitialExit != null) {
						if (mInterstitialExit.isReady()) {
							// Set before show() so the dismiss, click and fail callbacks finish
							// the activity instead of only logging.
							isBackPressed = true;
							mInterstitialExit.show();

						} else {
							finish();
						}
					} else {
						finish();
					}
				} else {
					if (ads_exit != null) {
						ads_exit.admob_interstitialAd_Exit_Show(HomeActivity.this);

					} else {
						finish();
					}
				}
			} else {
				finish();
			}
		} else {
			this.lastPressTime = pressTime;
			Toast.makeText(this, getResources().getString(R.string.press_back),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a null service, a null array or an
	 * empty array all give false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	private void initStorage() {

		// delete all picture before 7 days
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		long _7DaysAgo = cal.getTimeInMillis();
		File mPicture = new File("/mnt/sdcard/.Photoshine/");
		File[] d = mPicture.listFiles();
		// listFiles returns null when the folder is missing or not a directory, and only then is
		// it created. mkdir creates one level only, so it fails if the parent does not exist.
		if (d == null) {
			mPicture.mkdir();
		} else {
			for (int i = 0; i < d.length; i++) {
				// Only plain files are pruned; subfolders such as skin/ are left alone.
				if (d[i].isFile()) {
					long lastModified = d[i].lastModified();
					if (lastModified < _7DaysAgo) {
						d[i].delete();
					}
				}
			}
		}
		File mSkin = new File("/mnt/sdcard/.Photoshine/skin/");
		File[] dSkin = mSkin.listFiles();
		if (dSkin == null) {
			mSkin.mkdir();
		}

		File mPictureWork = new File("/mnt/sdcard//" + getString(R.string.app_name));
		File[] dWork = mPictureWork.listFiles();
		if (dWork == null) {
			mPictureWork.mkdir();
		}
	}

	private void initButton() {

		btnCollage = (Button) findViewById(R.id.btn_collage);
		btnCollage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(HomeActivity.this,
						CollageGalleryActivity.class));
				if (!isAdmob) {
					// 180000 ms is three minutes. A click at 200000 ms after the stamp requests an
					// ad and resets the stamp; a click 100000 ms later is then below the limit and
					// shows no ad.
					if (System.currentTimeMillis() - launchStartTime >= 180000) {
						launchStartTime = System.currentTimeMillis();
						adsEnter = false;
						adsClick = true;
						adsExit = false;
						callClickAds();
					}
				} else {
					if (System.currentTimeMillis() - launchStartTime >= 180000) {
						launchStartTime = System.currentTimeMillis();
						ads_mid = new Admob_ads(HomeActivity.this);
						ads_mid.admob_interstitialAd_Mid(HomeActivity.this);
					}
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent argIntent) {
		super.onActivityResult(requestCode, resultCode, argIntent);
		// Only request code 120 with RESULT_OK closes the wait dialog; other codes and results
		// leave it as is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 120:
				if (m_dlgWait != null)
					m_dlgWait.dismiss();
				m_dlgWait = null;
				break;
			}
		}
	}

	ProgressDialog m_dlgWait = null;
	protected boolean faceDetection = true;
	protected boolean circleCrop = false;
	protected int outputX = 400;
	protected int outputY = 600;
	protected int aspectX = 1;
	protected int aspectY = 1;
	protected boolean return_data = false;
	protected boolean scale = true;

	private void processPhotoUpdate() {

		// The task's STARTING and FINISHED progress states drive the full-screen progress popup;
		// the resulting bitmap is ignored.
		ProcessProfilePhotoTask mPhotoUpdateTask = new ProcessProfilePhotoTask() {

			@Override
			protected void onProgressUpdate(ProcessingState... state) {
				super.onProgressUpdate(state);
				switch (state[0]) {
				case STARTING:
					startProgressPopupWindow();
					break;
				case FINISHED:
					finishProgressPopupWindow();
					break;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {

			}
		};
		mPhotoUpdateTask.execute(new File[] {});
	}

	public void startProgressPopupWindow() {
		// A popup that is already showing is kept, so repeated STARTING updates do not stack
		// windows.
		if (mProgressPopupWindow != null && mProgressPopupWindow.isShowing()) {
		} else {
			try {
				// Start the pop-up progressbar window
				View rootView = View
						.inflate(this, R.layout.popupwindow_progress, null);
				TextView mTextViewProgress = (TextView) rootView
						.findViewById(R.id.popupwindow_progress_text);
				mTextViewProgress.setVisibility(View.GONE);
				// Screen-sized and focusable, so it covers the whole screen and takes input until
				// dismissed. Errors while inflating or showing are swallowed, leaving
				// mProgressPopupWindow as it was.
				mProgressPopupWindow = new PopupWindow(rootView,
						Utils.getScreenWidth(this),
						Utils.getScreenHeight(this), true);
				mProgressPopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT,
						0, 0);
			} catch (Exception ex) {
				// just eat it
			}
		}
	}

	public void finishProgressPopupWindow() {
		try {
			if (mProgressPopupWindow != null
					&& mProgressPopupWindow.isShowing()) {
				mProgressPopupWindow.dismiss();
			}
		} catch (Exception ex) {
			// just eat it
		}

		// Cleared even when dismiss throws, so the next start always builds a fresh popup.
		mProgressPopupWindow = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.intergration_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.share_app_item:
			try {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				// The store link is built from this package's own name.
				String sAux = "\n" + getString(R.string.share_text) + "\n\n";
				sAux = sAux + "https://play.google.com/store/apps/details?id="
						+ getPackageName() + " \n\n";
				i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "choose one"));

			} catch (Exception e) {

			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setLatestLaunchedDay() {
		// Get the preference editor
		SharedPreferences prefs = getSharedPreferences("PHOTO_PREFS", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Get the current day
		Calendar calendar = Calendar.getInstance();
		// Day of the year, 1 to 366, saved as a string. It carries no year, so the same date in
		// different years gives the same value.
		int currentDayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);
		// Save the current day as the last launch day
		editor.putString("launch_day", String.valueOf(currentDayOfTheYear));
		// commit writes the value synchronously before onCreate goes on.
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void callEnterAds() {
		adsEnter = true;
		adsExit = false;
		adsClick = false;

		// Loading is asynchronous; onInterstitialLoaded shows this ad only while adsEnter is still
		// true.
		mInterstitialEnter = new MoPubInterstitial(this, adsIDs.InterstitialEnter);
		mInterstitialEnter.setInterstitialAdListener(this);
		mInterstitialEnter.load();
		easyTracker.send(MapBuilder.createEvent("Ads", "Enter-Interstitial",
				"InterstitialNewRequest", null).build());

	}

	private void callexitAds() {
		adsEnter = false;
		adsExit = true;
		adsClick = false;

		// Loaded ahead of time and only shown from onBackPressed if isReady() is true by then.
		mInterstitialExit = new MoPubInterstitial(this, adsIDs.InterstitialExit);
		mInterstitialExit.setInterstitialAdListener(this);
		mInterstitialExit.load();
		easyTracker.send(MapBuilder.createEvent("Ads", "Exit-Interstitial",
				"InterstitialNewRequest", null).build());

	}

	private void callClickAds() {
		adsEnter = false;
		adsExit = false;
		adsClick = true;

		mInterstitialClick = new MoPubInterstitial(this, adsIDs.InterstitialMid);
		mInterstitialClick.setInterstitialAdListener(this);
		mInterstitialClick.load();
		easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
				"InterstitialNewRequest", null).build());

	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		easyTracker.send(MapBuilder.createEvent("Ads", "Banner",
				"BannerClicked", null).build());

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		easyTracker.send(MapBuilder.createEvent("Ads", "Banner",
				"BannerCollapsed", null).build());

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		easyTracker.send(MapBuilder.createEvent("Ads", "Banner",
				"BannerExpanded", null).build());

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		easyTracker.send(MapBuilder.createEvent("Ads", "Banner",
				"BannerFailed", null).build());

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		easyTracker.send(MapBuilder.createEvent("Ads", "Banner",
				"BannerLoaded", null).build());

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

		// isBackPressed is checked first, because the enter and click flags may still be set from
		// an earlier request when the exit ad is on screen.
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is clicked.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Exit-Interstitial",
					"InterstitialClicked", null).build());
			finish();
		} else if (adsEnter) {
			Log.i("MoPub", "Enter-Ad is clicked.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Enter-Interstitial",
					"InterstitialClicked", null).build());
		} else if (adsClick) {
			Log.i("MoPub", "Click-Ad is clicked.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
					"InterstitialClicked", null).build());
		}

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is dismissed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Exit-Interstitial",
					"InterstitialDismissed", null).build());
			finish();
		} else if (adsEnter) {
			Log.i("MoPub", "Enter-Ad is dismissed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Enter-Interstitial",
					"InterstitialDismissed", null).build());
		} else if (adsClick) {
			Log.i("MoPub", "Click-Ad is dismissed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
					"InterstitialDismissed", null).build());

		}

	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is failed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Exit-Interstitial",
					"InterstitialFailed", null).build());
			finish();
		} else if (adsEnter) {
			Log.i("MoPub", "Enter-Ad is failed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Enter-Interstitial",
					"InterstitialFailed", null).build());
		} else if (adsClick) {
			Log.i("MoPub", "Click-Ad is failed.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
					"InterstitialFailed", null).build());

		}

	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Enter and click ads are shown as soon as they are ready; the exit ad is not, since
		// onBackPressed shows it.
		if (interstitial.isReady()) {
			if (isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Exit-Interstitial",
								"InterstitialLoaded & ready", null).build());

			} else if (adsEnter) {
				Log.i("MoPub", "Enter-Ad is loaded.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial",
								"InterstitialLoaded & ready", null).build());
				mInterstitialEnter.show();
			} else if (adsClick) {
				Log.i("MoPub", "Click-Ad is loaded.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial",
								"InterstitialLoaded & ready", null).build());
				mInterstitialClick.show();

			}
		} else {
			// Only an exit ad that loads without being ready finishes the activity; enter and
			// click ads in that state are just logged.
			if (isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded and not ready.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Exit-Interstitial",
								"InterstitialLoaded & not ready", null).build());
				finish();
			} else if (adsEnter) {
				Log.i("MoPub", "Enter-Ad is loaded and not ready.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial",
								"InterstitialLoaded & not ready", null).build());
			} else if (adsClick) {
				Log.i("MoPub", "Click-Ad is loaded and not ready.");
				easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
						"InterstitialLoaded & not ready", null).build());

			}
		}

	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is shown.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Exit-Interstitial",
					"InterstitialShown", null).build());

		} else if (adsEnter) {
			Log.i("MoPub", "Enter-Ad is shown.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Enter-Interstitial",
					"InterstitialShown", null).build());
		} else if (adsClick) {
			Log.i("MoPub", "Click-Ad is shown.");
			easyTracker.send(MapBuilder.createEvent("Ads", "Click-Interstitial",
					"InterstitialShown", null).build());

		}

	}

	int reqCode = -999;
	public static final int REQ_CODE_TEMP = 10;
	public static final int THREAD_SAVE_PICTURE = 0;
	public static final int THREAD_FINISH_SAVE_PICTURE = 1;
	public static final int THREAD_FAIL_SAVE_PICTURE = 2;
	/**
	 * Defaults to true and is set to false only in initAds, and only when the network check
	 * passes.
	 */
	Boolean isAdmob = true;

	/**
	 * Created on the main thread as a field, so the delayed ad runnables run on the UI thread;
	 * messages themselves are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
}
