/*
 * Posted with a 5000 ms delay when the logo step is off; it sends message 1 so the page's handler
 * shows the next page.
 */
package com.solbelor.bannerad.firstpage;

final class TimeoutRunnable implements Runnable {
    final BannerFirstPage page;

    TimeoutRunnable(final BannerFirstPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.handler.sendEmptyMessage(1);
    }
}
