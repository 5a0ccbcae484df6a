package com.solbelor.bannerad;

import android.content.Context;
import android.widget.Button;

import com.solbelor.bocce2.R;

/**
 * Reuses AdDialog's shared ad list and loading flow with the exit layout, exit-mode rows, and yes
 * and no buttons. Its yes button is found only in initViews, which load calls, so before load runs
 * the dialog cannot be shown.
 */
public final class ExitDialog extends AdDialog {
	protected Button yesButton;
	protected Button noButton;

	public ExitDialog(Context context) {
		super(context);
		// This replaces the banner layout set by the superclass before initViews runs, so every
		// later lookup finds views in the exit layout.
		setContentView(R.layout.banner_exit_dialog);
		this.adapter.setExitMode();
	}

	public final void initViews() {
		super.initViews();
		yesButton = (Button) findViewById(R.id.yes);
		noButton = (Button) findViewById(R.id.no);
		noButton.setOnClickListener(new ExitCancelListener(this));
	}

	public final void showWithCallback(DismissCallback callback) {
		// yesButton is null when load never ran because there were no ads; the dialog is then
		// skipped and the exit path runs at once.
		if (yesButton != null) {
			super.show();
			// The listener is attached on each show, so every call supplies its own callback.
			yesButton.setOnClickListener(new ExitConfirmListener(this,
					callback));
		} else {
			if (callback == null)
				System.exit(0);
			else
				callback.onDismissed();
			System.exit(0);
		}
	}
}
