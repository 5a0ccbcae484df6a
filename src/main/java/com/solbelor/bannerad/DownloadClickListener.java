package com.solbelor.bannerad;

import android.view.View;

import com.solbelor.bannerad.util.DeviceInfo;
import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.ads.AdClient;
import com.solbelor.client.error.AdException;

/**
 * Handles a row's download button. It opens the ad: by package name through the store when
 * GameFlags.isDebug() is true, otherwise by URL with backupUrl as the fallback. It then reports
 * the click with the ad's package name and 1. The item is read from the adapter's current list at
 * the position captured at bind time.
 */
final class DownloadClickListener implements View.OnClickListener {
	final AdListAdapter adapter;
	private final int position;

	DownloadClickListener(AdListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		if(GameFlags.isDebug())
			AdLauncher.openStore(adapter.context, ((AdItem) this.adapter.items.get(this.position)).info.packageName);
		else {
			AdLauncher.openUrl(this.adapter.context,
					((AdItem) this.adapter.items.get(this.position)).info.url,
					((AdItem) this.adapter.items.get(this.position)).info.backupUrl);
		}

		// If opening the URL throws, the exception leaves onClick before this point and the click
		// is not reported.
		try {
					AdClient.instance
							.submitClick(
									this.adapter.context.getPackageName(),
									DeviceInfo.getDeviceSerial(this.adapter.context),
									((AdItem) this.adapter.items.get(this.position)).info.packageName,
									1, this.adapter.language,
									this.adapter.country);
		} catch (AdException e) {
		e.printStackTrace();
		}
	}
}
