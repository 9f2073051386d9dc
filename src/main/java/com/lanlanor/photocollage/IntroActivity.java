/*
 * Splash screen that adds a launcher shortcut once and then opens the home screen after a short
 * delay. A delayed handler message moves on to HomeActivity, and the back key cancels that message
 * so the app closes without opening the home screen.
 */
package com.lanlanor.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;

public class IntroActivity extends Activity {
	private static int m_nWhatHandler = 1;
	/**
	 * Splash duration in milliseconds.
	 */
	private static long m_lDelayTime = 1500;
	/**
	 * While false, the handler re-posts itself every 1500 ms instead of moving on; nothing here
	 * clears it, so the first message launches HomeActivity.
	 */
	boolean m_bLoadingFinish = true;
	SharedPreferences m_pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		mHandler.sendEmptyMessageDelayed(m_nWhatHandler, m_lDelayTime);

		m_pref = getSharedPreferences("style_photo", MODE_PRIVATE);

		boolean bExistShortCut = m_pref.getBoolean("ExistShortcut", false);
		// A preference flag makes the install broadcast go out only on the first run, and the
		// "duplicate" extra asks the launcher not to add a second icon.
		if (!bExistShortCut) {

			// add shortcut.
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClassName(this, this.getClass().getName());
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					this, R.drawable.photo_icon);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			intent.putExtra("duplicate", false);

			sendBroadcast(intent);

			// remember that the shortcut was added.
			SharedPreferences.Editor editor = m_pref.edit();
			editor.putBoolean("ExistShortcut", true);
			editor.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Removing the pending message stops a later HomeActivity launch after this screen has
			// closed.
			mHandler.removeMessages(m_nWhatHandler);
			IntroActivity.this.finish();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (m_bLoadingFinish) {
				Intent intent = new Intent(IntroActivity.this,
						HomeActivity.class);
				startActivity(intent);
				// Zero animations make the move from splash to home screen instant.
				overridePendingTransition(0,0);

				IntroActivity.this.finish();

			} else {
				mHandler.removeMessages(m_nWhatHandler);
				mHandler.sendEmptyMessageDelayed(m_nWhatHandler, m_lDelayTime);
			}
		}
	};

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
}
