/*
 * Runs on the dialog's handler thread and reacts to message 1, sent once the ad items are ready.
 * It binds the shared item list to the adapter, shows the list and title, and hides the progress
 * bar. Every other message is ignored.
 */
package com.solbelor.bannerad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdDialogHandler extends Handler {
	final AdDialog dialog;

	AdDialogHandler(AdDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.adapter.setItems(AdDialog.adItems);
			dialog.listView.setAdapter(dialog.adapter);
			dialog.listView.setVisibility(View.VISIBLE);
			dialog.titleLayout.setVisibility(View.VISIBLE);
			dialog.progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
