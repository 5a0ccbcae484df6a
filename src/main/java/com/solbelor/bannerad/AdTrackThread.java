package com.solbelor.bannerad;

import android.content.Context;

import com.solbelor.bannerad.util.DeviceInfo;
import com.solbelor.ads.AdClient;
import com.solbelor.client.error.AdException;

import java.util.Locale;

/**
 * Reports a named event on a background thread by calling submitClick with the event name and 0 in
 * place of the package name and 1 used for ad clicks. An AdException is logged and the thread
 * ends.
 */
final class AdTrackThread extends Thread {
	private final String event;
	private final Context context;

	AdTrackThread(Context context, String event) {
		super();
		this.context = context;
		this.event = event;
	}

	public final void run() {
		try {
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();
			AdClient.instance.submitClick(context.getPackageName(),
					DeviceInfo.getDeviceSerial(context), event, 0, language,
					country);
		} catch (AdException e) {
			e.printStackTrace();
		}
	}

}
