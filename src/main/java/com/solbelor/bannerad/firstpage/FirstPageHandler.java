/*
 * Handler owned by the first page: message 1, sent by TimeoutRunnable or LogoDoneRunnable, calls
 * showNextPage, and any other code is ignored.
 */
package com.solbelor.bannerad.firstpage;

import android.os.Handler;
import android.os.Message;

final class FirstPageHandler extends Handler {
	final BannerFirstPage page;

	FirstPageHandler(final BannerFirstPage page) {
		super();
		this.page = page;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			this.page.showNextPage();
			break;
		}
	}
}
