/*
 * Robolectric tests of the app's start. Each test builds activities through AppFlow, moves the
 * paused main looper forward by set amounts to fire timers, and then checks started intents,
 * broadcasts, files, preferences, toasts, dialogs and log lines.
 */
package com.lanlanor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.view.KeyEvent;

import com.lanvavio.photocollage.collage.CollageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Splash, shortcut, home start-up, home buttons, share, back and the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void splashOpensHomeAfter1500msAndBackCancelsIt() throws Exception {
		Activity intro = AppFlow.launch();
		assertTrue(intro instanceof IntroActivity);
		// At 1400 ms the splash has started nothing; the next 100 ms reach the 1500 ms mark.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(intro).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// A second splash, built without the launcher intent, for the back case.
		IntroActivity left = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Back before the timer fires finishes the splash, and the timer starts nothing even after
		// a full 1500 ms.
		left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(left.isFinishing());
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void shortcutIsInstalledOncePerInstall() throws Exception {
		// Two launches but only one broadcast, so the shortcut is sent only on the first launch.
		AppFlow.launch();
		AppFlow.launch();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Photo Collage", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut reopens the splash, not home.
		assertEquals(IntroActivity.class.getName(), target.getComponent().getClassName());
	}

	@Test
	public void homeStartUpPreparesStorageSavesLaunchDayAndFollowsRedirect() throws Exception {
		// Seeds the hidden storage folder with one fresh file and one file aged eight days.
		File photoshine = new File("/mnt/sdcard/.Photoshine/");
		photoshine.mkdirs();
		File old = new File(photoshine, "old.jpg");
		File fresh = new File(photoshine, "fresh.jpg");
		old.createNewFile();
		fresh.createNewFile();
		// 8 × 24 × 3600 × 1000 = 691,200,000 ms back, old enough for home to delete it while the
		// fresh file survives.
		old.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);

		HomeActivity home = AppFlow.startToHome();
		assertFalse(old.exists());
		// delete returning true proves the fresh file was still there, and it also cleans up.
		assertTrue(fresh.delete());
		// Home also creates a skin subfolder and a save folder named after the app.
		assertTrue(new File("/mnt/sdcard/.Photoshine/skin/").isDirectory());
		assertTrue(new File("/mnt/sdcard/Photo Collage").isDirectory());
		SharedPreferences prefs = home.getSharedPreferences("PHOTO_PREFS", Context.MODE_PRIVATE);
		// The launch day is stored as text of the day of the year, for example "45" on the 45th
		// day.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)),
				prefs.getString("launch_day", null));
		// Without an extra, home opens nothing on its own.
		assertNull(shadowOf(home).getNextStartedActivity());

		// An extra redire set to collage makes home go straight on to the gallery.
		Intent redirect = new Intent(home, HomeActivity.class).putExtra("redire", "collage");
		HomeActivity redirected = Robolectric.buildActivity(HomeActivity.class, redirect).setup().get();
		AppFlow.follow(redirected, CollageGalleryActivity.class);
	}

	@Test
	public void collageButtonOpensGallery() throws Exception {
		HomeActivity home = AppFlow.startToHome();
		home.findViewById(R.id.btn_collage).performClick();
		AppFlow.follow(home, CollageGalleryActivity.class);
	}

	@Test
	public void shareMenuOpensChooserWithTextAndStoreLink() throws Exception {
		HomeActivity home = AppFlow.startToHome();
		// The chooser wraps a send intent whose text holds the share string and the app's store
		// page.
		shadowOf(home).clickMenuItem(R.id.share_app_item);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(home.getString(R.string.share_text)));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.lanlanor.photocollage"));
	}

	@Test
	public void backOnceShowsHintAndTwiceCloses() throws Exception {
		HomeActivity home = AppFlow.startToHome();
		// The first back only shows a hint toast; the second shows a progress dialog and finishes
		// home.
		home.onBackPressed();
		assertEquals(home.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(home.isFinishing());
	}

	@Test
	public void adStandInsReportNoFillToHomeListener() throws Exception {
		AppFlow.startToHome();
		// After one more second the ad callbacks have reported failure through home's listener,
		// which logs under these two tags.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(logged("MoPub", "Enter-Ad is failed."));
		assertTrue(logged("EasyTracker", "InterstitialFailed"));
	}

	static boolean logged(String tag, String text) {
		// Matches by substring in any message logged under the tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}
}
