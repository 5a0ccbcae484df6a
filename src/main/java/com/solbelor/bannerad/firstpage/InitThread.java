/*
 * Runs AdManager.loadResources off the UI thread with the application context, so the first page
 * can lay out while resources load; onCreate starts it first.
 */
package com.solbelor.bannerad.firstpage;

import com.solbelor.bannerad.AdManager;

final class InitThread extends Thread {
    final BannerFirstPage page;

    InitThread(final BannerFirstPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        AdManager.loadResources(this.page.getApplicationContext());
    }
}
