/*
 * Shows an editor for a collage of the photos listed in CollageContents.selectedThumbIds, where
 * the user can switch cell layouts, background images and colors, and then save or share the
 * rendered result as a JPEG. onCreate starts a banner ad and a blocking progress dialog. A worker
 * thread then asks Backgrounds for layout names, fills COLLAGE_ID_MAP_rID and posts init() to the
 * UI thread. init() wires the buttons, the three bottom tabs, the color strip and two horizontal
 * lists, and inflates the first layout for the photo count. Each later layout change goes through
 * changeCollageLayout, which removes the old drag_layer, inflates a new one and calls initDrag to
 * fill its cells again.
 */
package com.lanvavio.photocollage.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.Admob_ads;
import com.ads.adsIDs;
import com.lanlanor.photocollage.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mellavan.common.ImageAdapter;
import com.mellavan.common.MyMedia;
import com.mellavan.common.Utils;
import com.mellavan.photo.ws.Backgrounds;
import com.mellavan.ui.HorizontalListView;
import com.mellavan.ui.drag.DragController;
import com.mellavan.ui.drag.DragLayer;
import com.mellavan.ui.drag.ImageCell;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that also receives banner callbacks from its MoPubView; each callback sends one
 * analytics event.
 */
public class CollageActivity extends Activity implements MoPubView.BannerAdListener {

	/**
	 * Ids of the cell containers inside an inflated collage layout. initDrag walks the first N of
	 * these, where N is the number of selected photos, and puts photo i in cell i, so at most 10
	 * photos can be placed.
	 */
	public final static int[] IMAGECELL_IDS = { R.id.image_cell1,
			R.id.image_cell2, R.id.image_cell3, R.id.image_cell4, R.id.image_cell5, R.id.image_cell6,
		R.id.image_cell7,
		R.id.image_cell8,
		R.id.image_cell9,
		R.id.image_cell10
	};
	/**
	 * Layout resources in the same order as the names in COLLAGE_ID_MAP_rID; changeCollageLayout
	 * finds a name's index there and inflates the layout at that index here. The first 90 entries
	 * are nine groups of ten plain layouts for 2 to 10 photos. The 87 multi entries follow: 9 for
	 * 2, 9 for 3, 10 for 4, 9 for 5 and 10 each for 6 to 10, which gives 177 entries in all.
	 */
	public final static int[] COLLAGE_ID_MAP_rLay = {
		R.layout.collage_2_1,
		R.layout.collage_2_2,
		R.layout.collage_2_3,
		R.layout.collage_2_4,
		R.layout.collage_2_5,
		R.layout.collage_2_6,
		R.layout.collage_2_7,
		R.layout.collage_2_8,
		R.layout.collage_2_9,
		R.layout.collage_2_10,
		R.layout.collage_3_1,
		R.layout.collage_3_2,
		R.layout.collage_3_3,
		R.layout.collage_3_4,
		R.layout.collage_3_5,
		R.layout.collage_3_6,
		R.layout.collage_3_7,
		R.layout.collage_3_8,
		R.layout.collage_3_9,
		R.layout.collage_3_10,
		R.layout.collage_4_1,
		R.layout.collage_4_2,
		R.layout.collage_4_3,
		R.layout.collage_4_4,
		R.layout.collage_4_5,
		R.layout.collage_4_6,
		R.layout.collage_4_7,
		R.layout.collage_4_8,
		R.layout.collage_4_9,
		R.layout.collage_4_10,
		R.layout.collage_5_1,
		R.layout.collage_5_2,
		R.layout.collage_5_3,
		R.layout.collage_5_4,
		R.layout.collage_5_5,
		R.layout.collage_5_6,
		R.layout.collage_5_7,
		R.layout.collage_5_8,
		R.layout.collage_5_9,
		R.layout.collage_5_10,
		R.layout.collage_6_1,
		R.layout.collage_6_2,
		R.layout.collage_6_3,
		R.layout.collage_6_4,
		R.layout.collage_6_5,
		R.layout.collage_6_6,
		R.layout.collage_6_7,
		R.layout.collage_6_8,
		R.layout.collage_6_9,
		R.layout.collage_6_10,
		R.layout.collage_7_1,
		R.layout.collage_7_2,
		R.layout.collage_7_3,
		R.layout.collage_7_4,
		R.layout.collage_7_5,
		R.layout.collage_7_6,
		R.layout.collage_7_7,
		R.layout.collage_7_8,
		R.layout.collage_7_9,
		R.layout.collage_7_10,
		R.layout.collage_8_1,
		R.layout.collage_8_2,
		R.layout.collage_8_3,
		R.layout.collage_8_4,
		R.layout.collage_8_5,
		R.layout.collage_8_6,
		R.layout.collage_8_7,
		R.layout.collage_8_8,
		R.layout.collage_8_9,
		R.layout.collage_8_10,
		R.layout.collage_9_1,
		R.layout.collage_9_2,
		R.layout.collage_9_3,
		R.layout.collage_9_4,
		R.layout.collage_9_5,
		R.layout.collage_9_6,
		R.layout.collage_9_7,
		R.layout.collage_9_8,
		R.layout.collage_9_9,
		R.layout.collage_9_10,
		R.layout.collage_10_1,
		R.layout.collage_10_2,
		R.layout.collage_10_3,
		R.layout.collage_10_4,
		R.layout.collage_10_5,
		R.layout.collage_10_6,
		R.layout.collage_10_7,
		R.layout.collage_10_8,
		R.layout.collage_10_9,
		R.layout.collage_10_10,
		
		R.layout.collage_multi_2_1,R.layout.collage_multi_2_2,R.layout.collage_multi_2_3,R.layout.collage_multi_2_4,R.layout.collage_multi_2_5,R.layout.collage_multi_2_6,
		R.layout.collage_multi_2_8,R.layout.collage_multi_2_9,R.layout.collage_multi_2_10,
		R.layout.collage_multi_3_1,R.layout.collage_multi_3_2,R.layout.collage_multi_3_3,R.layout.collage_multi_3_4,R.layout.collage_multi_3_5,R.layout.collage_multi_3_6,R.layout.collage_multi_3_7,R.layout.collage_multi_3_8,R.layout.collage_multi_3_9,
		R.layout.collage_multi_4_1,R.layout.collage_multi_4_2,R.layout.collage_multi_4_3,R.layout.collage_multi_4_4,R.layout.collage_multi_4_5,R.layout.collage_multi_4_6,R.layout.collage_multi_4_7,R.layout.collage_multi_4_8,R.layout.collage_multi_4_9,R.layout.collage_multi_4_10,
		R.layout.collage_multi_5_1,R.layout.collage_multi_5_2,R.layout.collage_multi_5_3,R.layout.collage_multi_5_4,R.layout.collage_multi_5_5,R.layout.collage_multi_5_6, R.layout.collage_multi_5_8,R.layout.collage_multi_5_9,R.layout.collage_multi_5_10,
		R.layout.collage_multi_6_1,R.layout.collage_multi_6_2,R.layout.collage_multi_6_3,R.layout.collage_multi_6_4,R.layout.collage_multi_6_5,R.layout.collage_multi_6_6,R.layout.collage_multi_6_7,R.layout.collage_multi_6_8,R.layout.collage_multi_6_9,R.layout.collage_multi_6_10,
		R.layout.collage_multi_7_1,R.layout.collage_multi_7_2,R.layout.collage_multi_7_3,R.layout.collage_multi_7_4,R.layout.collage_multi_7_5,R.layout.collage_multi_7_6,R.layout.collage_multi_7_7,R.layout.collage_multi_7_8,R.layout.collage_multi_7_9,R.layout.collage_multi_7_10,
		R.layout.collage_multi_8_1,R.layout.collage_multi_8_2,R.layout.collage_multi_8_3,R.layout.collage_multi_8_4,R.layout.collage_multi_8_5,R.layout.collage_multi_8_6,R.layout.collage_multi_8_7,R.layout.collage_multi_8_8,R.layout.collage_multi_8_9,R.layout.collage_multi_8_10,
		R.layout.collage_multi_9_1,R.layout.collage_multi_9_2,R.layout.collage_multi_9_3,R.layout.collage_multi_9_4,R.layout.collage_multi_9_5,R.layout.collage_multi_9_6,R.layout.collage_multi_9_7,R.layout.collage_multi_9_8,R.layout.collage_multi_9_9,R.layout.collage_multi_9_10,
		R.layout.collage_multi_10_1,R.layout.collage_multi_10_2,R.layout.collage_multi_10_3,R.layout.collage_multi_10_4,R.layout.collage_multi_10_5,R.layout.collage_multi_10_6,R.layout.collage_multi_10_7,R.layout.collage_multi_10_8,R.layout.collage_multi_10_9,R.layout.collage_multi_10_10
	};

	/**
	 * Layout names, index-aligned with COLLAGE_ID_MAP_rLay. The field is null until the worker
	 * thread in onCreate assigns it, so changeCollageLayout must not run before that.
	 */
	public static String[] COLLAGE_ID_MAP_rID;
	public static int[] layCOLLAGE_ID_MAP;

	/**
	 * Dialog id passed to showDialog from both the back key and the back button; onCreateDialog
	 * builds the matching confirm dialog.
	 */
	private final static int DIALOG_REALLY_EXIT_ID = 7;

	/**
	 * Name of the background image now shown, or null when the plain color m_nSelColor is the
	 * background. initDrag and the template tab use this to choose between a bitmap and a color.
	 */
	public String mPreviousBgId = null;

	private View mMultiMnuLayout;
	private View mTemLayout;
	private View mBackgroundMnuScroll;
	private HorizontalListView mCollageLayoutList;
	private HorizontalListView mMultiEditlist;
	private FrameLayout mCapturedImageLayout;
	private ImageAdapter collageImageAdapter;
	private ImageAdapter multiImageAdapter;
	private DragController mDragController;
	private ImageView[] mainTabs;
	private TextView[] mainTabTxts;
	/**
	 * Index of the highlighted bottom tab, 0 to 2, set by toggleMainTab and read by
	 * m_handlerAutoHide.
	 */
	int m_nSelMainTab;
	/**
	 * Progress dialog shown while onCreate loads layout names; the worker thread dismisses it.
	 */
	ProgressDialog dialog;
	/**
	 * Set to false by init and to true after a save succeeds.
	 */
	boolean m_bSaved = false;

	/**
	 * Background holder inside the current drag layer. initDrag looks it up again after each
	 * inflation because a new layout brings a new view.
	 */
	private ViewGroup mFrameCollageLayout;
	private ImageView btnRefresh;


	private ProgressDialog proDialog;
	/**
	 * Dismisses proDialog on any message; fetchData sends one message about 800 ms after it shows
	 * the dialog, so proDialog must already exist when a message arrives.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proDialog.dismiss();
		}
	};

	/**
	 * Color used as the collage background while no background image is chosen; the swatch
	 * listeners update it.
	 */
	int m_nSelColor;
	private ImageView imvBg;
	/**
	 * Color ints for the swatch strip built by initSubBackgroundTabs, one swatch per entry; init
	 * takes the first entry as the default background.
	 */
	private Integer[] mColors = { -1, -2763561, -5263953, -7895673,
			-9409423, -11514799, -13292233, -16383992, -1319424,
			-7549930, -15684740, -16740574, -16752125, -15645148,
			-7242975, -6444, -600991, -2253503, -16101722, -15720025,
			-16172153, -16105874, -16056280, -16736359, -16750990,
			-16761541, -7645631, -11065081, -5693675, -303196, -256402,
			-1965992, -4705654, -7784306, -9943679, -11852229, -8794913,
			-16548935, -6400, -9472, -18431, -291566, -40947, -1095118,
			-1240044, -2340578, -1964748, -3400942 };

	/**
	 * Source of layout names and background bitmaps, used by the loading thread, initDrag, the
	 * template tab and the background list.
	 */
	Backgrounds bgs = new Backgrounds();
	private MoPubView moPubView;
	EasyTracker easyTracker;

	/**
	 * Fades top_menu from opaque to clear over 500 ms and then hides it through animListener.
	 * toggleMainTab only ever assigns 0, 1 or 2, so the tab check passes for every value the code
	 * sets.
	 */
	public final Handler m_handlerAutoHide = new Handler() {
		public void handleMessage(Message msg) {
			if (m_nSelMainTab == 0 || m_nSelMainTab == 1 || m_nSelMainTab == 2) {

				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				findViewById(R.id.top_menu).setAnimation(anim);
				anim.setAnimationListener(animListener);
				findViewById(R.id.top_menu).startAnimation(anim);
			}
		}
	};

	/**
	 * An AlphaAnimation only changes how the view is drawn, so the end callback sets GONE to
	 * actually remove top_menu from the layout once the fade has finished.
	 */
	Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			findViewById(R.id.top_menu).setVisibility(View.GONE);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage);
		// Reads the "networkAds" flag from the "Ads_Services" preferences; false is the default
		// when the flag has never been stored.
		Boolean isAdmob = getSharedPreferences("Ads_Services", 0).getBoolean(
				"networkAds", false);
		// The stored preference is overridden; the MoPub banner is always used.
		isAdmob = false;
		if (!isAdmob) {
			moPubView = (MoPubView) findViewById(R.id.adview_collage);
			moPubView.setAdUnitId(adsIDs.Banner);
			moPubView.loadAd();
			moPubView.setBannerAdListener(this);
			// easyTracker is assigned only in this branch, and the banner callbacks below depend
			// on it; because isAdmob is forced to false, this branch is always the one taken.
			easyTracker = EasyTracker.getInstance(this);
		} else {
			Admob_ads admob = new Admob_ads(this);
			admob.admob_bannerAds(this,
					(ViewGroup) findViewById(R.id.adLayout));
		}



		// The dialog is not cancelable, so the user cannot reach the editor before init has run on
		// the UI thread.
		dialog = new ProgressDialog(this);
		dialog.setTitle(getResources().getString(R.string.prepar));
		dialog.setMessage(getResources().getString(R.string.please_wait));
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();

		// The eighteen get_BackgroundsName calls run on this worker thread so that the UI thread
		// stays free while the dialog is visible.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Category names in a fixed order. The calls below pick them by explicit index,
				// not in array order, so that the results line up with the groups in
				// COLLAGE_ID_MAP_rLay.
				String[] collectionsCat = { "collage2", "collage3", "collage4",
						"collage5", "multicollage2", "multicollage3",
						"multicollage4", "multicollage5", "collage6",
						"collage7", "collage8", "collage9", "collage10",
						"multicollage6", "multicollage7", "multicollage8",
						"multicollage9", "multicollage10" };
				String[] nCollage2 = bgs.get_BackgroundsName(collectionsCat[0],
						CollageActivity.this);
				String[] nCollage3 = bgs.get_BackgroundsName(collectionsCat[1],
						CollageActivity.this);
				String[] nCollage4 = bgs.get_BackgroundsName(collectionsCat[2],
						CollageActivity.this);
				String[] nCollage5 = bgs.get_BackgroundsName(collectionsCat[3],
						CollageActivity.this);
				String[] nCollage6 = bgs.get_BackgroundsName(collectionsCat[8],
						CollageActivity.this);
				String[] nCollage7 = bgs.get_BackgroundsName(collectionsCat[9],
						CollageActivity.this);
				String[] nCollage8 = bgs.get_BackgroundsName(collectionsCat[10],
						CollageActivity.this);
				String[] nCollage9 = bgs.get_BackgroundsName(collectionsCat[11],
						CollageActivity.this);
				String[] nCollage10 = bgs.get_BackgroundsName(collectionsCat[12],
						CollageActivity.this);
				String[] n_multiCollage2 = bgs.get_BackgroundsName(
						collectionsCat[4], CollageActivity.this);
				String[] n_multiCollage3 = bgs.get_BackgroundsName(
						collectionsCat[5], CollageActivity.this);
				String[] n_multiCollage4 = bgs.get_BackgroundsName(
						collectionsCat[6], CollageActivity.this);
				String[] n_multiCollage5 = bgs.get_BackgroundsName(
						collectionsCat[7], CollageActivity.this);
				String[] n_multiCollage6 = bgs.get_BackgroundsName(
						collectionsCat[13], CollageActivity.this);
				String[] n_multiCollage7 = bgs.get_BackgroundsName(
						collectionsCat[14], CollageActivity.this);
				String[] n_multiCollage8 = bgs.get_BackgroundsName(
						collectionsCat[15], CollageActivity.this);
				String[] n_multiCollage9 = bgs.get_BackgroundsName(
						collectionsCat[16], CollageActivity.this);
				String[] n_multiCollage10 = bgs.get_BackgroundsName(
						collectionsCat[17], CollageActivity.this);
				// Each plain category gives indexes 0 to 9. Multi categories 2, 3 and 5 give 0 to
				// 8 and the others give 0 to 9, matching the group sizes in COLLAGE_ID_MAP_rLay.
				// If a category returns fewer names, the array access throws on this thread and
				// init is never posted.
				COLLAGE_ID_MAP_rID = new String[] { nCollage2[0], nCollage2[1],
						nCollage2[2], nCollage2[3], nCollage2[4], nCollage2[5],
						nCollage2[6], nCollage2[7], nCollage2[8], nCollage2[9],
						nCollage3[0], nCollage3[1], nCollage3[2], nCollage3[3],
						nCollage3[4], nCollage3[5], nCollage3[6], nCollage3[7],
						nCollage3[8], nCollage3[9],
						nCollage4[0], nCollage4[1], nCollage4[2], nCollage4[3],
						nCollage4[4], nCollage4[5], nCollage4[6], nCollage4[7],
						nCollage4[8], nCollage4[9],
						nCollage5[0], nCollage5[1], nCollage5[2], nCollage5[3],
						nCollage5[4], nCollage5[5], nCollage5[6], nCollage5[7],
						nCollage5[8], nCollage5[9],
						nCollage6[0], nCollage6[1], nCollage6[2], nCollage6[3],
						nCollage6[4], nCollage6[5], nCollage6[6], nCollage6[7],
						nCollage6[8], nCollage6[9],
						nCollage7[0], nCollage7[1], nCollage7[2], nCollage7[3],
						nCollage7[4], nCollage7[5], nCollage7[6], nCollage7[7],
						nCollage7[8], nCollage7[9],
						nCollage8[0], nCollage8[1], nCollage8[2], nCollage8[3],
						nCollage8[4], nCollage8[5], nCollage8[6], nCollage8[7],
						nCollage8[8], nCollage8[9],
						nCollage9[0], nCollage9[1], nCollage9[2], nCollage9[3],
						nCollage9[4], nCollage9[5], nCollage9[6], nCollage9[7],
						nCollage9[8], nCollage9[9],
						nCollage10[0], nCollage10[1], nCollage10[2], nCollage10[3],
						nCollage10[4], nCollage10[5], nCollage10[6], nCollage10[7],
						nCollage10[8], nCollage10[9],
						n_multiCollage2[0], n_multiCollage2[1],
						n_multiCollage2[2], n_multiCollage2[3],
						n_multiCollage2[4], n_multiCollage2[5],
						n_multiCollage2[6], n_multiCollage2[7],
						n_multiCollage2[8],

						n_multiCollage3[0], n_multiCollage3[1],
						n_multiCollage3[2], n_multiCollage3[3],
						n_multiCollage3[4], n_multiCollage3[5],
						n_multiCollage3[6], n_multiCollage3[7],
						n_multiCollage3[8],
						n_multiCollage4[0], n_multiCollage4[1],
						n_multiCollage4[2], n_multiCollage4[3],
						n_multiCollage4[4], n_multiCollage4[5],
						n_multiCollage4[6], n_multiCollage4[7],
						n_multiCollage4[8], 
						n_multiCollage4[9],
						n_multiCollage5[0], n_multiCollage5[1],
						n_multiCollage5[2], n_multiCollage5[3],
						n_multiCollage5[4], n_multiCollage5[5],
						n_multiCollage5[6],
						n_multiCollage5[7], n_multiCollage5[8],
						n_multiCollage6[0], n_multiCollage6[1],
						n_multiCollage6[2], n_multiCollage6[3],
						n_multiCollage6[4], n_multiCollage6[5],
						n_multiCollage6[6], n_multiCollage6[7],
						n_multiCollage6[8], n_multiCollage6[9],
						n_multiCollage7[0], n_multiCollage7[1],
						n_multiCollage7[2], n_multiCollage7[3],
						n_multiCollage7[4], n_multiCollage7[5],
						n_multiCollage7[6], n_multiCollage7[7],
						n_multiCollage7[8], n_multiCollage7[9],
						n_multiCollage8[0], n_multiCollage8[1],
						n_multiCollage8[2], n_multiCollage8[3],
						n_multiCollage8[4], n_multiCollage8[5],
						n_multiCollage8[6], n_multiCollage8[7],
						n_multiCollage8[8], n_multiCollage8[9],
						n_multiCollage9[0], n_multiCollage9[1],
						n_multiCollage9[2], n_multiCollage9[3],
						n_multiCollage9[4], n_multiCollage9[5],
						n_multiCollage9[6], n_multiCollage9[7],
						n_multiCollage9[8], n_multiCollage9[9],
						n_multiCollage10[0], n_multiCollage10[1],
						n_multiCollage10[2], n_multiCollage10[3],
						n_multiCollage10[4], n_multiCollage10[5],
						n_multiCollage10[6], n_multiCollage10[7],
						n_multiCollage10[8], n_multiCollage10[9] };

				Log.v("deley", "deley oncreate1");

				// init touches views, so it is posted to the UI thread. runOnUiThread only queues
				// it from here, so the dismiss below may run before init finishes.
				CollageActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						init();
					}
				});

				Log.v("deley", "deley oncreate end");
				dialog.dismiss();

			}
		}).start();
	}

	/**
	 * The back key opens the exit confirmation instead of finishing right away.
	 */
	@Override
	public void onBackPressed() {
		showDialog(DIALOG_REALLY_EXIT_ID);
	}

	/**
	 * Order matters here: getComponents must find the views first, because the tab, swatch and
	 * list setup all use them, and m_nSelColor must be set before initDrag paints the background.
	 */
	private void init() {

		m_nSelColor = mColors[0];
		getComponents();
		initButton();
		initMainTabs();
		initSubBackgroundTabs();
		connectListAdapterForCollage();
		// The empty listener makes the container consume taps without doing anything.
		mCapturedImageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		m_bSaved = false;
	}

	/**
	 * One DragController is reused for every layout. The new DragLayer and the controller are
	 * bound both ways: the layer gets the controller, and the controller reports drag events to
	 * the layer.
	 */
	private void initDrag() {
		if (mDragController == null)
			mDragController = new DragController(this);

		DragLayer mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mDragLayer.setDragController(mDragController);
		mDragController.setDragListener(mDragLayer);
		mFrameCollageLayout = (ViewGroup) mDragLayer
				.findViewById(R.id.frame_collage_layout);
		// Paints the new layout's background with the chosen image when mPreviousBgId is set, or
		// with m_nSelColor otherwise, so a layout change keeps the current background.
		if (mPreviousBgId == null)
			mFrameCollageLayout.setBackgroundColor(m_nSelColor);
		else
			mFrameCollageLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), bgs.get_Bitmap(mPreviousBgId,
							getApplicationContext())));

		// For each selected photo, the cell's first child is taken as an ImageCell, joined to the
		// drag controller and filled with the photo decoded from its full path through
		// Utils.getSafeDecodeBitmap with 1000 as the limit argument. A count above 10 would index
		// past IMAGECELL_IDS.
		int childcount = CollageContents.selectedThumbIds.size();
		for (int i = 0; i < childcount; i++) {
			ImageCell view = (ImageCell) ((FrameLayout) findViewById(IMAGECELL_IDS[i]))
					.getChildAt(0);
			view.setDragController(mDragController);
			CollageContents.CollageFile _collageFile = CollageContents
					.getCollageFileByThumbId(CollageContents.selectedThumbIds
							.get(i));
			view.setImageBitmap(Utils.getSafeDecodeBitmap(
					_collageFile.m_strFullPath, 1000));
		}
	}

	/**
	 * Caches the menu containers, the two horizontal lists, the collage container and the
	 * background image view that the rest of the class uses.
	 */
	private void getComponents() {
		mBackgroundMnuScroll = (HorizontalScrollView) findViewById(R.id.background_scroll);
		mMultiEditlist = (HorizontalListView) findViewById(R.id.background_list);
		mCapturedImageLayout = (FrameLayout) findViewById(R.id.captured_layout);
		mTemLayout = findViewById(R.id.tem_menu_layout);
		mCollageLayoutList = (HorizontalListView) findViewById(R.id.tem_list);
		mMultiMnuLayout = findViewById(R.id.multi_layout);
		imvBg = (ImageView) findViewById(R.id.imv_bg);
	}

	private void initButton() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_REALLY_EXIT_ID);
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSave();
			}

		});
		// The refresh control and its divider are hidden, so only back, save and share stay
		// visible.
		findViewById(R.id.splitRefresh).setVisibility(View.GONE);
		findViewById(R.id.layoutRefresh).setVisibility(View.GONE);

		// The listener keeps dir and mSaveImageUri as its own fields and sets them again on each
		// click.
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			File dir;
			Uri mSaveImageUri;

			@Override
			public void onClick(View v) {
				// A file name is built for each child of mCapturedImageLayout. The image is
				// written only when the child is the drag_layer root, but the share chooser is
				// started for every child. A failed write shows a toast and shares nothing.
				int count = mCapturedImageLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					// The folder is "/mnt/sdcard//" followed by the app name string and "/".
					// mkdirs creates any missing parents, and its result is ignored.
					dir = new File(String.format("%s/",
							"/mnt/sdcard//"
									+ CollageActivity.this
											.getString(com.futuregames.eyes.widget.R.string.app_name)));
					if (!dir.isDirectory()) {
						dir.mkdirs();
					}
					// The file name is "P", the date in yyyyMMMdd form (month as a short name in
					// the default locale), "-", the current milliseconds, and ".jpg".
					String format = "yyyyMMMdd";
					SimpleDateFormat s = new SimpleDateFormat(format);
					String strCurDate = s
							.format(new Date(System.currentTimeMillis()));

					String numberImage = String.valueOf(System
							.currentTimeMillis());
					String filename = "P" + strCurDate + "-" + numberImage
							+ ".jpg";
					File file = new File(dir, filename);

					// The whole captured_layout_parent view is rendered into the file, not only
					// the matching child.
					if (mCapturedImageLayout.getChildAt(i).getId() == R.id.drag_layer) {
						
						try {
							FileOutputStream out = new FileOutputStream(file);
							MyMedia.getViewBitmap(
									findViewById(R.id.captured_layout_parent))
									.compress(Bitmap.CompressFormat.JPEG, 100,
											out);
							out.flush();
							out.close();
						} catch (FileNotFoundException e) {

							e.printStackTrace();
							Toast.makeText(CollageActivity.this,
									R.string.alert_save_collage_fail,
									Toast.LENGTH_SHORT).show();
							return;
						} catch (IOException e) {

							e.printStackTrace();
							Toast.makeText(CollageActivity.this,
									R.string.alert_save_collage_fail,
									Toast.LENGTH_SHORT).show();
							return;
						}	
					}
					
					mSaveImageUri = Uri.fromFile(file);
					Intent openFile = new Intent(android.content.Intent.ACTION_SEND);
					openFile.setType("image/jpg");
					openFile.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
					startActivity(Intent.createChooser(openFile,getResources().getString(R.string.share)));
					
				}
			}
		});

	}

	/**
	 * Builds the exit confirmation for DIALOG_REALLY_EXIT_ID and returns null for any other id.
	 * The dialog cannot be cancelled with the back key, so the user must pick yes or no.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		switch (id) {

		case DIALOG_REALLY_EXIT_ID:

			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.confirm_finish_collage_menu)
					.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Yes opens CollageGalleryActivity with FROM_COLLAGE set to
									// true and then closes this screen.
									Intent intentGallery = new Intent(
											CollageActivity.this,
											CollageGalleryActivity.class);
									intentGallery.putExtra("FROM_COLLAGE",
											true);
									startActivity(intentGallery);
									finish();

								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = builder.create();

			return dialog;

		default:
			return null;
		}
	}

	/**
	 * Sets up both lists for the current photo count, inflates that count's first plain layout and
	 * stores its name in previousRes. For example, three photos give collage_3_1 together with the
	 * first name of ImageAdapter.nCollage3.
	 */
	private void connectListAdapterForCollage() {

		multiImageAdapter = new ImageAdapter(this, ImageAdapter.CLASS_COLLAGE,
				CollageContents.selectedThumbIds.size());
		collageImageAdapter = new ImageAdapter(this, ImageAdapter.CLASS_COLLAGE,
				CollageContents.selectedThumbIds.size());

		// For counts outside 2 to 10, resId stays -999 and previousRes stays null. The inflate
		// below then throws and the exception is swallowed, so no layout is added.
		int resId = -999;
		switch (CollageContents.selectedThumbIds.size()) {
		case 2:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_2_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_2);
			resId = R.layout.collage_2_1;
			previousRes = ImageAdapter.nCollage2[0];
			break;
		case 3:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_3_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_3);
			resId = R.layout.collage_3_1;
			previousRes = ImageAdapter.nCollage3[0];
			break;
		case 4:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_4_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_4);
			resId = R.layout.collage_4_1;
			previousRes = ImageAdapter.nCollage4[0];
			break;
		case 5:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_5_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_5);
			resId = R.layout.collage_5_1;
			previousRes = ImageAdapter.nCollage5[0];
			break;
		case 6:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_6_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_6);
			resId = R.layout.collage_6_1;
			previousRes = ImageAdapter.nCollage6[0];
			break;
		case 7:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_7_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_7);
			resId = R.layout.collage_7_1;
			previousRes = ImageAdapter.nCollage7[0];
			break;
		case 8:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_8_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_8);
			resId = R.layout.collage_8_1;
			previousRes = ImageAdapter.nCollage8[0];
			break;
		case 9:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_9_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_9);
			resId = R.layout.collage_9_1;
			previousRes = ImageAdapter.nCollage9[0];
			break;
		case 10:
			collageImageAdapter.setType(ImageAdapter.GALLERY_COLLAGE_10_CELL);
			multiImageAdapter.setType(ImageAdapter.MULTI_COLLAGE_10);
			resId = R.layout.collage_10_1;
			previousRes = ImageAdapter.nCollage10[0];
			break;
		}
		try {
			LayoutInflater.from(this).inflate(resId, mCapturedImageLayout)
					.setVisibility(View.VISIBLE);
		} catch (Resources.NotFoundException e) {
		} catch (Exception e) {
		}
		// initDrag must run after the inflation, because it looks up the drag_layer and the cells
		// that the new layout brings.
		initDrag();

		mCollageLayoutList.setAdapter(collageImageAdapter);
		mCollageLayoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a template switches to that layout and drops any background
						// image, returning both imvBg and the frame to the plain color
						// m_nSelColor.
						previousRes = ((ImageAdapter.SkinInfo) collageImageAdapter
								.getItem(position)).getResId();
						changeCollageLayout(previousRes);
						collageImageAdapter.notifyDataSetChanged();
						mPreviousBgId = null;
						imvBg.setBackgroundColor(0);
						mFrameCollageLayout.setBackgroundColor(m_nSelColor);
						multiImageAdapter.notifyDataSetChanged();
						collageImageAdapter.notifyDataSetChanged();
					}
				});
		mMultiEditlist.setAdapter(multiImageAdapter);
		mMultiEditlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a multi entry loads its bitmap into imvBg, stores it as the
						// current background and switches the collage to the layout that has the
						// same name.
						String bgResId = ((ImageAdapter.SkinInfo) multiImageAdapter
								.getItem(position)).getResId();
						if (bgResId != mPreviousBgId) {
							mPreviousBgId = bgResId;
							imvBg.setBackgroundDrawable(new BitmapDrawable(
									getResources(), bgs
											.get_Bitmap(mPreviousBgId,
													getApplicationContext())));
							changeCollageLayout(bgResId);
						}
						collageImageAdapter.notifyDataSetChanged();
						multiImageAdapter.notifyDataSetChanged();
					}
				});

	}

	/**
	 * Opens the save prompt once for each drag_layer child of the container. After a layout change
	 * there is one such child, so the prompt normally opens once.
	 */
	private void changeSave() {
		int count = mCapturedImageLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mCapturedImageLayout.getChildAt(i).getId() == R.id.drag_layer) {
				showSaveCollage();
			}
		}
	}


	/**
	 * Removes the drag_layer child so that the next inflation does not stack layouts;
	 * changeCollageLayout calls this before it inflates.
	 */
	private void resetLayout() {
		int count = mCapturedImageLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mCapturedImageLayout.getChildAt(i).getId() == R.id.drag_layer) {
				mCapturedImageLayout.removeViewAt(i);
			}
		}
	}

	/**
	 * Shows a waiting dialog and closes it through messageHandler after an 800 ms sleep on a
	 * background thread. The dialog does not wait for any real work to finish.
	 */
	protected void fetchData() {
		proDialog = ProgressDialog.show(CollageActivity.this, "", getResources().getString(R.string.alert_waiting));
		new Thread() {
			public void run() {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
				}
				messageHandler.sendEmptyMessage(0);
			}
		}.start();

	}


	/**
	 * Renders captured_layout_parent to a JPEG at quality 100 in a folder named after the app
	 * string, creating the folder when it is missing. The file name joins "P", the date, "-" and
	 * the current milliseconds, so saves made in different milliseconds get different names.
	 * Returns false, and scans nothing, when the file can't be written.
	 */
	public boolean saveCollageFile() {

		File dir = new File(String.format("%s/", "/mnt/sdcard//"
				+ getString(com.futuregames.eyes.widget.R.string.app_name)));
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		String format = "yyyyMMMdd";
		SimpleDateFormat s = new SimpleDateFormat(format);
		String strCurDate = s.format(new Date(System.currentTimeMillis()));

		String numberImage = String.valueOf(System.currentTimeMillis());
		String filename = "P" + strCurDate + "-" + numberImage + ".jpg";
		File file = new File(dir, filename);
		
		try {
			FileOutputStream out = new FileOutputStream(file);
			MyMedia.getViewBitmap(
					findViewById(R.id.captured_layout_parent)).compress(
					Bitmap.CompressFormat.JPEG, 100, out);
			// The stream is closed only after compress has written all of the JPEG bytes.
			out.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		}
		String imagePath = file.getAbsolutePath();
		// Asks the media scanner to index the new file so that gallery apps can list it; the
		// callback only logs the path and the uri.
		MediaScannerConnection.scanFile(this, new String[] { imagePath },
				null, new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}

				});
		return true;
	}


	/**
	 * Name of the current layout. It is set at setup, by the template list and by
	 * changeCollageLayout, and the tab listeners use it to rebuild the collage.
	 */
	public String previousRes = null;

	/**
	 * Finds res by linear search over the 177 names and inflates the layout at the same index. An
	 * unknown name leaves resId at -999, and the inflate throws because nothing here catches it. A
	 * null res throws at equals.
	 */
	private void changeCollageLayout(String res) {

		resetLayout();
		int resId = -999;
		for (int i = 0; i < COLLAGE_ID_MAP_rLay.length; i++) {
			if (res.equals(COLLAGE_ID_MAP_rID[i])) {
				resId = COLLAGE_ID_MAP_rLay[i];
				break;
			}
		}
		previousRes = res;

		LayoutInflater.from(this).inflate(resId, mCapturedImageLayout)
				.setVisibility(View.VISIBLE);
		initDrag();

	}

	/**
	 * Collects the three tab icons and their labels in index order 0 to 2, then selects tab 0,
	 * which also sets up the tab listeners.
	 */
	public void initMainTabs() {
		mainTabs = new ImageView[3];
		mainTabs[0] = (ImageView) findViewById(R.id.btn_tem);
		mainTabs[1] = (ImageView) findViewById(R.id.btn_background);
		mainTabs[2] = (ImageView) findViewById(R.id.btn_stitching);
		mainTabTxts = new TextView[3];
		mainTabTxts[0] = (TextView) findViewById(R.id.txt_template);
		mainTabTxts[1] = (TextView) findViewById(R.id.txt_background);
		mainTabTxts[2] = (TextView) findViewById(R.id.txt_multiedit);
		toggleMainTab(mainTabs[0]);
	}

	/**
	 * Resets every icon to its off image and every label to the normal color, then highlights the
	 * tab whose id matches v. After that it sets up all the listeners again with the new
	 * selection.
	 */
	private void toggleMainTab(View v) {
		for (int i = 0; i < mainTabs.length; i++) {
			int btID = 0;
			switch (i) {
			case 0:
				btID = R.drawable.bottom_menu_tem_off;
				break;
			case 1:
				btID = R.drawable.bottom_menu_bgselect_off;
				break;
			case 2:
				btID = R.drawable.bottom_menu_multi_off;
				break;
			}
			mainTabTxts[i].setTextColor(getResources().getColor(
					R.color.bottom_tab_normal));
			mainTabs[i].setImageResource(btID);
		}
		// If v matches none of the three ids, the selection stays at 0 but nothing is highlighted.
		m_nSelMainTab = 0;
		if (v.getId() == R.id.btn_tem) {
			m_nSelMainTab = 0;
			mainTabs[m_nSelMainTab]
					.setImageResource(R.drawable.bottom_menu_tem_on);
			mainTabTxts[m_nSelMainTab].setTextColor(getResources().getColor(
					R.color.bottom_tab_high));
		}
		if (v.getId() == R.id.btn_background) {
			m_nSelMainTab = 1;
			mainTabs[m_nSelMainTab]
					.setImageResource(R.drawable.bottom_menu_bgselect_on);
			mainTabTxts[m_nSelMainTab].setTextColor(getResources().getColor(
					R.color.bottom_tab_high));

		}
		if (v.getId() == R.id.btn_stitching) {
			m_nSelMainTab = 2;
			mainTabs[m_nSelMainTab]
					.setImageResource(R.drawable.bottom_menu_multi_on);
			mainTabTxts[m_nSelMainTab].setTextColor(getResources().getColor(
					R.color.bottom_tab_high));
		}
		setMainTabListener(m_nSelMainTab);
	}

	/**
	 * select is captured by each listener, so a click compares the tab being clicked with the tab
	 * that was selected when the listeners were set. For example, when the user is on tab 2 and
	 * taps tab 0, select is 2, so the layout named by previousRes is rebuilt.
	 */
	public void setMainTabListener(final int select) {

		for (int i = 0; i < mainTabs.length; i++) {
			mainTabs[i].setOnClickListener(null);
		}
		mainTabs[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMainTab(v);
				mBackgroundMnuScroll.setVisibility(View.GONE);
				mMultiMnuLayout.setVisibility(View.GONE);
				// The template tab toggles the template menu between visible and invisible. Both
				// branches apply the current background again and keep the collage and the
				// template list visible.
				if (mTemLayout.getVisibility() == View.VISIBLE) {
					if (mPreviousBgId == null)
						mFrameCollageLayout.setBackgroundColor(m_nSelColor);
					else
						mFrameCollageLayout.setBackgroundDrawable(new BitmapDrawable(
								getResources(), bgs.get_Bitmap(mPreviousBgId,
										getApplicationContext())));
					mTemLayout.setVisibility(View.INVISIBLE);
					mCapturedImageLayout.setVisibility(View.VISIBLE);
					mCollageLayoutList.setVisibility(View.VISIBLE);
					Log.d("TAG", "INVISIBLE");

				} else {

					if (mPreviousBgId == null)
						mFrameCollageLayout.setBackgroundColor(m_nSelColor);
					else
						mFrameCollageLayout.setBackgroundDrawable(new BitmapDrawable(
								getResources(), bgs.get_Bitmap(mPreviousBgId,
										getApplicationContext())));
					mTemLayout.setVisibility(View.VISIBLE);
					mCapturedImageLayout.setVisibility(View.VISIBLE);
					mCollageLayoutList.setVisibility(View.VISIBLE);
					Log.d("TAG", "VISIBLE");

				}
				// The layout is rebuilt only when the user arrives from another tab, not when the
				// template tab is tapped again.
				if (select != 0)
					changeCollageLayout(previousRes);

			}
		});
		mainTabs[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMainTab(v);
				mCollageLayoutList.setVisibility(View.GONE);
				mTemLayout.setVisibility(View.GONE);
				mMultiMnuLayout.setVisibility(View.GONE);
				// The background tab toggles the color strip. The layout is rebuilt only when the
				// strip is being shown and the previous tab was a different one.
				if (mBackgroundMnuScroll.getVisibility() == View.VISIBLE) {

					mBackgroundMnuScroll.setVisibility(View.INVISIBLE);
					mCapturedImageLayout.setVisibility(View.VISIBLE);
					Log.d("TAG", "INVISIBLE");

				} else {

					mBackgroundMnuScroll.setVisibility(View.VISIBLE);
					mCapturedImageLayout.setVisibility(View.VISIBLE);
					Log.d("TAG", "VISIBLE");
					if (select != 1)
						changeCollageLayout(previousRes);
				}
			}
		});
		mainTabs[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMainTab(v);
				mCollageLayoutList.setVisibility(View.GONE);
				mTemLayout.setVisibility(View.GONE);
				mBackgroundMnuScroll.setVisibility(View.GONE);
				mCapturedImageLayout.setVisibility(View.VISIBLE);
				imvBg.setVisibility(View.VISIBLE);
				// The multi tab toggles its menu and always shows the collage and imvBg; unlike
				// the other tabs, it never rebuilds the layout.
				if (mMultiMnuLayout.getVisibility() == View.VISIBLE) {
					mMultiMnuLayout.setVisibility(View.INVISIBLE);
					Log.d("TAG", "INVISIBLE");
				} else {
					mMultiMnuLayout.setVisibility(View.VISIBLE);
					Log.d("TAG", "VISIBLE");

				}

			}
		});
	}

	/**
	 * Fills layoutBgKind with one 45 by 45 pixel swatch per color, with 3 pixel margins on the
	 * left and right. Each swatch keeps its color as a tag, so the same listener code serves every
	 * swatch.
	 */
	public void initSubBackgroundTabs() {
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.layoutBgKind);
		parentLayout.removeAllViews();
		for (int i = 0; i < mColors.length; i++) {
			ImageView childView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(45, 45);
			lp.setMargins(3, 0, 3, 0);
			childView.setLayoutParams(lp);
			childView.setBackgroundColor(mColors[i]);
			parentLayout.addView(childView);
			childView.setTag(mColors[i]);
			childView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the boxed Integer from mColors, so the cast and the unboxing
					// always succeed for these swatches.
					int color = (Integer) v.getTag();
					mFrameCollageLayout.setBackgroundColor(color);
					m_nSelColor = color;
				}
			});

		}

	}

	/**
	 * Asks the user to confirm the save. Yes shows the waiting dialog, saves on the UI thread and
	 * shows a success or failure toast; no only closes the prompt.
	 */
	public void showSaveCollage() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				CollageActivity.this).create();

		alertDialog.setMessage(getResources().getString(
				R.string.confirm_save_collage));

		alertDialog.setButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// saveCollageFile runs at once on this thread, while the waiting dialog
						// from fetchData closes on its own timer.
						fetchData();
						if (saveCollageFile()) {
							Toast.makeText(CollageActivity.this,
									R.string.alert_save_collage_success,
									Toast.LENGTH_SHORT).show();
							m_bSaved = true;
						} else {
							Toast.makeText(CollageActivity.this,
									R.string.alert_save_collage_fail,
									Toast.LENGTH_SHORT).show();
						}
						alertDialog.dismiss();
					}
				});

		alertDialog.setButton2(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();

	}
	
	@Override
	protected void onStart() {
	   super.onStart();
	   // The activity is reported as started and stopped to the analytics tracker, together with
	   // the matching lifecycle calls.
	   EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);

	}

	/**
	 * Each banner callback sends an event with category "Ads", action "Banner" and the callback's
	 * name as the label, with no value.
	 */
	@Override
	public void onBannerClicked(MoPubView banner) {
		 easyTracker.send(MapBuilder
	      .createEvent("Ads",
	                   "Banner",
	                   "BannerClicked",
	                   null)
	      .build());
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		 easyTracker.send(MapBuilder
	      .createEvent("Ads",
	                   "Banner",
	                   "BannerCollapsed",
	                   null)
	      .build());
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		 easyTracker.send(MapBuilder
	      .createEvent("Ads",
	                   "Banner",
	                   "BannerExpanded",
	                   null)
	      .build());
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		 easyTracker.send(MapBuilder
	      .createEvent("Ads",
	                   "Banner",
	                   "BannerFailed",
	                   null)
	      .build());
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		 easyTracker.send(MapBuilder
	      .createEvent("Ads",
	                   "Banner",
	                   "BannerLoaded",
	                   null)
	      .build());
	}

}
