package com.solbelor.bannerad;

/**
 * Downloads the icon for every shared ad item in turn, on the dialog handler's thread. It then
 * sends message 1 so that the handler shows the list. A failed download leaves that item's icon
 * null.
 */
final class IconLoader implements  Runnable{
    final AdDialog dialog;

    IconLoader(AdDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
    for (Object e : AdDialog.adItems) {
        AdItem item = (AdItem) e;
        item.icon = AdDialog.downloadBitmap(item.info.iconUrl);
    }
    this.dialog.handler.sendEmptyMessage(1);
}

}
