/*
 * Runs 4000 ms after onCreate when GameFlags.enabled is set. It swaps the page image for the logo
 * and schedules LogoDoneRunnable on logoHandler after 1000 ms, so logoHandler must already exist.
 */
package com.solbelor.bannerad.firstpage;

import com.solbelor.bocce2.R;

final class LogoShowRunnable implements Runnable {
    final BannerFirstPage page;

    LogoShowRunnable(final BannerFirstPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.logoView.setBackgroundResource(R.drawable.banner_theapps_logo);
        page.logoHandler.postDelayed(new LogoDoneRunnable(this), 1000);
    }
}
