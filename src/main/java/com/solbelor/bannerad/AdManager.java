/*
 * Coordinates the ad library through static state. init starts AdInitThread, which fills adList,
 * the configs, showChance and the version baselines and then sets ready. showPopup shows at most
 * one message popup and builds the exit and banner dialogs, so it must run before exit or
 * showRandomBanner can use them. loadResources loads the dialog skin images; if that fails,
 * showChance is zeroed and banners stop. When GameFlags.isVersionTwo() is true, each public entry
 * point except hideBanner and loadResources returns at once, and exit ends the process.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.client.api.model.AdConfig;
import com.solbelor.client.api.model.ExitAdConfig;

import java.util.List;
import java.util.Random;

public final class AdManager {

	/**
	 * Written from AdInitThread and read from other threads; it turns true only once that thread
	 * has finished.
	 */
	public static boolean ready = false;

	static AdConfig adConfig = null;
	static ExitAdConfig exitAdConfig = null;
	static List adList = null;

	private static AdDialog bannerDialog = null;
	private static ExitDialog exitDialog = null;
	private static MessageDialog currentPopup = null;
	/**
	 * A percentage from 0 to 100 that showRandomBanner compares against a random draw from 0 to
	 * 99.
	 */
	static int showChance = 0;
	static int bannerVersion = 0;
	static int exitVersion = 0;

	public static void init(Context context) {
		if (GameFlags.isVersionTwo()) {
			return;
		}
		ready = false;
		AdInitThread initThread = new AdInitThread(context);
		initThread.start();
	}

	static int getVersionCode(Context context) {
		String pkName = context.getPackageName();
		// Falls back to 1 when the package lookup fails.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return versionCode;
	}

	public static void loadResources(Context context) {

		try {
			AdResources.loadBitmaps(context);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			AdResources.recycleBitmaps();
			// Zeroing the chance stops showRandomBanner from showing a dialog whose skin images
			// were recycled.
			showChance = 0;
		} catch (Exception ex) {
			AdResources.recycleBitmaps();
			showChance = 0;
		}
	}

	public static void showRandomBanner() {
		if (GameFlags.isVersionTwo())
			return;

		Random rand = new Random();
		int randNumber = rand.nextInt(100);

		// The banner shows when the draw is below showChance. With showChance at 30, draws 0 to 29
		// show it, a 30 percent chance; 0 never shows it and 100 always does.
		if (showChance - randNumber > 0) {
			if (bannerDialog != null) {
				bannerDialog.show();
			}
		}
	}

	public static void hideBanner() {
		if (bannerDialog != null) {
			bannerDialog.dismiss();
		}
	}

	public static void exit(DismissCallback callback) {
		if (GameFlags.isVersionTwo()) {
			System.exit(0);
		} else {

			// exitDialog is assigned only in showPopup, so showPopup must have run before exit is
			// called.
			exitDialog.showWithCallback(callback);
		}
	}


	public static void trackEvent(Context context, String event) {
		if (GameFlags.isVersionTwo()) {
			return;
		}
		AdTrackThread adTrackThread = new AdTrackThread(context, event);
		adTrackThread.start();
	}

	public static void showPopup(Activity activity) {
		if (!GameFlags.isVersionTwo()) {
			//init MessageDialog
			try {
				// msgDrawable is non-null only after AdResources.loadDrawables succeeded, so no
				// popup appears when its images failed to load.
				if (AdResources.msgDrawable != null) {
					if (AdManager.exitAdConfig != null) {
						// The exit popup's new version is kept only in memory, while the banner
						// popup's version is also saved to preferences, so a shown banner popup
						// stays suppressed across launches.
						if (AdManager.exitAdConfig.versionCode > AdManager.exitVersion) {
							AdManager.exitVersion = AdManager.exitAdConfig.versionCode;
							currentPopup = new MessageDialog(activity, AdManager.exitAdConfig);
							currentPopup.showMessage();
						}

					} else if (AdManager.adConfig != null) {
						if (AdManager.adConfig.version > AdManager.bannerVersion) {
							PrefsUtil.putInt(activity.getApplicationContext(), "banner_ad_msg_version",
									AdManager.adConfig.version);
							AdManager.bannerVersion = AdManager.adConfig.version;
							currentPopup = new MessageDialog(activity, AdManager.adConfig);
							currentPopup.showMessage();

						}
					}
				}

			} catch (Exception ex) {

			}
		}

		if (!GameFlags.isVersionTwo()) {
			//init ExitDialog
			try {
				// Rebuilt on every call. The ad lists are loaded only when there are ads left, and
				// the banner dialog exists only then.
				exitDialog = new ExitDialog(activity);
				if(AdManager.adList != null && AdManager.adList.size() > 0){
					exitDialog.load(AdManager.adList);
					bannerDialog = new AdDialog(activity);
					bannerDialog.load(AdManager.adList);
				}

			} catch (Exception ex) {
				// If building the dialogs fails, the skin images are recycled and showChance is
				// zeroed, so no banner is shown afterwards.
				ex.printStackTrace();
				AdResources.recycleBitmaps();
				showChance = 0;
			}
		}

	}
}
