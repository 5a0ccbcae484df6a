package com.solbelor.bannerad;

import android.view.View;

/**
 * Closes the ad dialog when its OK button is pressed.
 */
final class DismissListener implements View.OnClickListener {
	final AdDialog dialog;

	DismissListener(AdDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
