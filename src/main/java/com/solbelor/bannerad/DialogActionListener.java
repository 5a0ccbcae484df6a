/*
 * Handles a click on the dialog's action button: it always dismisses the dialog first, then acts
 * on MessageDialog.mode, which the dialog's constructor set from the type of info it received. In
 * mode 2, an ExitAdConfig upgrade, it opens the store entry or download and then ends the process
 * with System.exit, so nothing after that runs. In mode 1, an AdConfig message, it opens the
 * message's link in a viewer and finishes the hosting activity. In mode 0 the click only closes
 * the dialog.
 */
package com.solbelor.bannerad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.bannerad.util.StringUtil;

final class DialogActionListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogActionListener(final MessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        if (dialog.mode == 2) {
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
            // The debug flag picks the store entry by package name; otherwise the download URL and
            // package name both go to AdLauncher.openUrl.
            if (GameFlags.isDebug()) {
                AdLauncher.openStore(dialog.activity, dialog.upgradeInfo.amazonPackage);
            } else {
                AdLauncher.openUrl(dialog.activity,
                        dialog.upgradeInfo.downloadUrl, dialog.upgradeInfo.packageName);
            }
            System.exit(0);
            return;
        } else if (dialog.mode == 1) {
            if (GameFlags.isDebug()) {
                // In debug builds the store package wins over the plain URL, so a message carrying
                // both opens only the store page.
                if (StringUtil.isNotEmpty(dialog.messageInfo.amazonPackage)) {
                    Uri uri =
                            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
                                    + dialog.messageInfo.amazonPackage);
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, uri);
                    dialog.activity.startActivity(intent);
                    // Finishing the activity leaves the viewer in front; when neither field is
                    // set, no intent is sent and the activity stays open.
                    dialog.activity.finish();
                } else if (StringUtil.isNotEmpty(dialog.messageInfo.url)) {
                    Uri uri = Uri.parse(dialog.messageInfo.url);
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, uri);
                    dialog.activity.startActivity(intent);
                    dialog.activity.finish();
                }
            } else {
                if (StringUtil.isNotEmpty(dialog.messageInfo.url)) {
                    Uri uri = Uri.parse(dialog.messageInfo.url);
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, uri);
                    dialog.activity.startActivity(intent);
                    dialog.activity.finish();
                }
            }
        }
    }
}
