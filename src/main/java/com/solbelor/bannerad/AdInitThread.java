package com.solbelor.bannerad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbelor.bannerad.util.DeviceInfo;
import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.ads.AdClient;
import com.solbelor.client.api.model.AdInfo;
import com.solbelor.client.api.model.AdResponse;
import com.solbelor.client.error.AdException;

import java.util.Locale;

final class AdInitThread extends Thread {
	/**
	 * Kept so that the network calls, the package-manager checks and the preference reads all use
	 * the same context.
	 */
	private final Context context;

	AdInitThread(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Fetches the ad lists and popup configurations on a background thread and stores them in
	 * AdManager's static fields. It then drops ads whose package is already installed. Next it
	 * records first-run installs and decides which popup configuration, exit or banner, stays
	 * live. AdManager.ready is set to true at the end even when the fetch failed, so callers can
	 * tell that initialization has finished.
	 */
	public final void run() {
		try {
			String deviceId = DeviceInfo.getDeviceSerial(context);
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();
			int sdkVersion = Build.VERSION.SDK_INT;
			String appId = context.getPackageName();
			AdResponse response = AdClient.instance.fetchBanners(
					deviceId, language, country, sdkVersion, appId);
			AdManager.adList = response.ads;
			AdManager.showChance = response.showChance;
			AdManager.exitAdConfig = response.exitConfig;
			AdManager.adConfig = response.bannerConfig;

			// remove installed apps
			if (AdManager.adList != null) {
				// The loop walks backwards so that removing index i does not shift the entries
				// still to be checked.
				for (int i = AdManager.adList.size() - 1; i >= 0; i--) {
					try {
						// getPackageInfo throws NameNotFoundException for a package that is not
						// installed, so only installed apps reach the remove call.
						if (context.getPackageManager()
								.getPackageInfo(
										((AdInfo) AdManager.adList.get(i)).packageName, 0) != null) {
							AdManager.adList.remove(i);
						}
					} catch (PackageManager.NameNotFoundException e) {

					} catch (Exception ex) {
					}
				}
			}
		} catch (AdException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The exit popup's baseline is the app's own version code, and the banner baseline is the
		// last popup version stored in preferences.
		AdManager.exitVersion = AdManager.getVersionCode(context);
		AdManager.bannerVersion = PrefsUtil.getInt(context, "banner_ad_msg_version");

		// On first run the current exit config becomes the baseline and is cleared, so no exit
		// popup appears on a fresh install. The flag is cleared only after submitInstall succeeds,
		// so a failed submit is retried on the next launch.
		if (PrefsUtil.getBoolean(context, "banner_ad_first_run")) {
			try {
				if (AdManager.exitAdConfig != null) {
					AdManager.exitVersion = AdManager.exitAdConfig.versionCode;
					AdManager.exitAdConfig = null;
				}
				String language = Locale.getDefault().getDisplayLanguage();
				String country = Locale.getDefault().getCountry();
				AdClient.instance.submitInstall(
						context.getPackageName(),
						DeviceInfo.getDeviceSerial(context), language,
						country);
				PrefsUtil.clearFlag(context, "banner_ad_first_run");
			} catch (AdException e) {
				e.printStackTrace();
			}
		}

		if (AdManager.exitAdConfig != null) {
			// An exit config takes precedence: when it is newer than the baseline, the popup
			// images are loaded and the banner config is dropped. For example, app version 5 with
			// an exit versionCode of 6 shows the exit popup.
			if (AdManager.exitAdConfig.versionCode > AdManager.exitVersion) {
				AdResources.loadDrawables(context);
				AdManager.adConfig = null;
			} else {
				AdManager.exitAdConfig = null;
			}
		}

		if (AdManager.adConfig != null) {
			// The banner config survives only if its version is above the last one stored, so each
			// banner popup version is shown once.
			if (AdManager.adConfig.version > AdManager.bannerVersion) {
				AdResources.loadDrawables(context);
			} else {
				AdManager.adConfig = null;
			}
		}

		AdManager.ready = true;
	}
}
