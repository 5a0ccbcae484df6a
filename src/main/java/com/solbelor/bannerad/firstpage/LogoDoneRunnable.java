/*
 * Last step of the logo sequence: it runs on logoHandler 1000 ms after the logo appears and sends
 * message 1 so the page shows the next page.
 */
package com.solbelor.bannerad.firstpage;

final class LogoDoneRunnable implements Runnable {
    final LogoShowRunnable logoRunnable;

    LogoDoneRunnable(final LogoShowRunnable logoRunnable) {
        super();
        this.logoRunnable = logoRunnable;
    }

    @Override
    public final void run() {
        this.logoRunnable.page.handler.sendEmptyMessage(1);
    }
}
