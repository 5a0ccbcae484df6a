package com.solbelor.bannerad;

import android.view.View;

/**
 * Closes the exit dialog when its "no" button is pressed, so the app keeps running.
 */
final class ExitCancelListener implements View.OnClickListener {
	final ExitDialog dialog;

	ExitCancelListener(ExitDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
