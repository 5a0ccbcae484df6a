package com.solbelor.bannerad;

import android.view.View;

/**
 * Closes the exit dialog when the "yes" button is pressed. With no callback the process exits with
 * status 0; otherwise the callback decides what happens next.
 */
final class ExitConfirmListener implements View.OnClickListener {
	final ExitDialog dialog;
	private final DismissCallback callback;

	ExitConfirmListener(ExitDialog dialog, DismissCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		if (this.callback == null)
			System.exit(0);
		else {
			callback.onDismissed();
		}
	}
}
