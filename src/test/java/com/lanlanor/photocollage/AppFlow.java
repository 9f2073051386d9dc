/*
 * Test helpers that drive the app through real activity starts. launch builds the manifest's
 * launcher activity; each later step clicks a button, and follow builds whatever activity that
 * click started after checking its class. PhotoProvider answers media-store queries, so the
 * gallery lists exactly the photos addPhotos wrote. Robolectric's main looper is paused, so delays
 * such as the splash timer only fire when a helper idles it.
 */
package com.lanlanor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import android.widget.GridView;

import com.lanvavio.photocollage.collage.CollageActivity;
import com.lanvavio.photocollage.collage.CollageGalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Takes the app from its launcher activity along the path a user takes. */
public class AppFlow {
	/** The device's media store: one row (id, path) per photo the test wrote. */
	public static class PhotoProvider extends ContentProvider {
		/**
		 * Static, so the test thread and the provider instance Robolectric creates share one list;
		 * addPhotos refills it.
		 */
		static final List<File> photos = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection; CollageContents asks for id and then path,
			// which matches each row's order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < photos.size(); i++)
				cursor.addRow(new Object[] { 100L + i, photos.get(i).getAbsolutePath() });
			return cursor;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The colour of the test photo at index i. */
	public static int shade(int i) {
		// Each index gets its own colour, for example 0 gives rgb(0, 100, 200) and 2 gives rgb(40,
		// 100, 170), so a photo's first pixel tells which file it came from.
		return Color.rgb(20 * i, 100, 200 - 15 * i);
	}

	/** Writes count photos of different colours and registers them in the media store. */
	public static void addPhotos(int count) throws Exception {
		PhotoProvider.photos.clear();
		// A fresh temporary folder per call keeps the files of earlier tests apart.
		File dir = java.nio.file.Files.createTempDirectory("photos").toFile();
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(shade(i));
			File file = new File(dir, "photo" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			PhotoProvider.photos.add(file);
		}
		// Registers the provider under the authority media, which the media store's content URIs
		// use, so the gallery's query reaches it.
		Robolectric.setupContentProvider(PhotoProvider.class, "media");
	}

	/** Builds and shows the activity that from started last, checking that it is of class cls. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Reads and consumes the next started intent, so each started activity can be followed
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume and makes the activity visible, so its views are
		// laid out before the test uses them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the manifest names as launcher, as the launcher does. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so the test follows whichever activity is
		// declared as launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static HomeActivity startToHome() throws ClassNotFoundException {
		Activity intro = launch();
		// Lets the splash's 1500 ms delay run out before home is expected.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return follow(intro, HomeActivity.class);
	}

	public static CollageGalleryActivity startToGallery() throws ClassNotFoundException {
		HomeActivity home = startToHome();
		home.findViewById(R.id.btn_collage).performClick();
		return follow(home, CollageGalleryActivity.class);
	}

	/** Taps the photos at these grid positions. */
	public static void tick(CollageGalleryActivity gallery, int... positions) {
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		for (int position : positions)
			grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
	}

	/** From the app's start, picks the first count photos and opens the editor. */
	public static CollageActivity startToEditor(int count) throws Exception {
		// A count below MIN_PHOTOS makes the make button start nothing, and follow then fails.
		addPhotos(count);
		CollageGalleryActivity gallery = startToGallery();
		// Ticking positions 0 to count-1 in order makes the picked order match the file order, and
		// so the shade order.
		for (int i = 0; i < count; i++)
			tick(gallery, i);
		gallery.findViewById(R.id.btn_make_collage).performClick();
		return follow(gallery, CollageActivity.class);
	}

	/** Idles the main looper until the editor's background loading has shown the collage. */
	public static void waitForEditor(Activity editor) throws InterruptedException {
		// Sleeps in real time so background threads can finish, and idles so the results they post
		// run. It gives up after 500 rounds, about 5 seconds, and the assertion below then fails.
		for (int i = 0; i < 500 && editor.findViewById(R.id.drag_layer) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Also runs posts delayed by up to 100 ms after the collage appears.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertNotNull(editor.findViewById(R.id.drag_layer));
	}
}
