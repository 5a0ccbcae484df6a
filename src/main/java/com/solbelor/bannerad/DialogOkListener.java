/*
 * Handles the dialog's OK button, the second button wired by MessageDialog.showMessage. For a
 * forced upgrade (mode 2 with upgradeInfo.forced), OK acts like the action button: it opens the
 * store or download and exits the process. Every other case closes the dialog, releases the shared
 * ad drawables and clears both info fields.
 */
package com.solbelor.bannerad;

import android.view.View;

import com.solbelor.bannerad.util.GameFlags;

final class DialogOkListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogOkListener(final MessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (dialog.mode == 2) {

            if (dialog.upgradeInfo.forced) {
                if (dialog.content != null) {
                    try {
                        DialogContent current = dialog.content;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        return;
                    }
                }
                if (GameFlags.isDebug()) {
                    AdLauncher.openStore(dialog.activity,
                            dialog.upgradeInfo.amazonPackage);
                } else {
                    AdLauncher.openUrl(dialog.activity,
                            dialog.upgradeInfo.downloadUrl, dialog.upgradeInfo.packageName);
                }
                System.exit(0);
            } else {
                // This is the same teardown the back key runs in MessageDialog.onKeyDown, so a
                // non-forced upgrade can be dismissed from either place.
                dialog.dismiss();
                AdResources.releaseDrawables();
                dialog.upgradeInfo = null;
                dialog.messageInfo = null;
            }
        } else {
            dialog.dismiss();
            AdResources.releaseDrawables();
            dialog.upgradeInfo = null;
            dialog.messageInfo = null;
        }
    }
}
