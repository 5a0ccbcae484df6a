package com.solbelor.bannerad;

import android.view.View;
import android.widget.AdapterView;

import com.solbelor.bannerad.util.DeviceInfo;
import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.ads.AdClient;
import com.solbelor.client.error.AdException;

import java.util.Locale;

/**
 * Handles a tap on an ad row. It closes the dialog, opens the ad through the store in debug mode
 * or by URL otherwise, and reports the click. The position indexes the static adItems list, which
 * is the same list bound to the adapter, so each row maps to its item.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AdDialog dialog;

	ItemClickListener(AdDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView root, View v, int pos, long id) {
		// The dialog is dismissed before the launch, so it is already closed when the target
		// opens.
		this.dialog.dismiss();
		if (GameFlags.isDebug())
			AdLauncher.openStore(dialog.context,
					((AdItem) dialog.adItems.get(pos)).info.packageName);
		else {
			AdLauncher.openUrl(dialog.context,
					((AdItem) dialog.adItems.get(pos)).info.url,
					((AdItem) dialog.adItems.get(pos)).info.backupUrl);
		}

		try {
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();
			if (dialog.adItems != null && dialog.adItems.get(pos) != null) {
				AdClient.instance.submitClick(dialog.context.getPackageName(),
						DeviceInfo.getDeviceSerial(dialog.context),
						((AdItem) dialog.adItems.get(pos)).info.packageName, 1, language,
						country);
			}
		} catch (AdException e) {
			e.printStackTrace();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}
}
