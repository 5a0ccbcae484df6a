/*
 * Opens the advertised game when the first page's download button is tapped. It builds a store or
 * direct-download URI from the market link the ad loader saved. If the store intent fails, it
 * falls back to the direct download. On success it marks the ad as clicked in the shared
 * preferences and reports the link to AdManager. The clicked flag makes AdCache.getDrawable return
 * null until a newer ad version resets it.
 */
package com.solbelor.bannerad.firstpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.bannerad.AdManager;
import com.solbelor.common.StoreConfig;
import com.solbelor.bannerad.util.StringUtil;

final class DownloadClickListener implements View.OnClickListener {
    final BannerFirstPage page;

    DownloadClickListener(final BannerFirstPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        String link = page.adCache.getMarketLink();
        // An empty link, as before any ad was saved, makes the tap do nothing.
        if (StringUtil.isNotEmpty(link)) {
            Uri uri = null;
            // The Amazon check comes before the market check; with neither, the link is used as a
            // file name, so for a link p the URI ends in p.apk.
            if (StoreConfig.isAmazon()) {
                uri =
                        Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + link);
            } else if (StoreConfig.useMarket) {
                uri =
                        Uri.parse("market://details?id=" + link);
            } else {
                uri =
                        Uri.parse("https://www.studio.example/games/"
                                + link + ".apk");
            }
            try {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, uri);
                page.startActivity(intent);
            } catch (Exception e) {
                // no store app could open the link: fall back to the direct download
                if (StoreConfig.useMarket || StoreConfig.useAmazon) {
                    uri =
                            Uri.parse("https://www.studio.example/games/"
                                    + link + ".apk");
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW,
                                    uri);
                    // This second startActivity is not inside a try, so an exception from it
                    // leaves onClick before the clicked flag is written.
                    page.startActivity(intent);
                } else {
                    // the direct download could not be opened: nothing was clicked
                    return;
                }
            }
            // Reached only after an intent was started, so a tap that opened nothing leaves the ad
            // showable.
            page
                    .getSharedPreferences(
                            "game_ad_version_preference",
                            Context.MODE_PRIVATE).edit()
                    .putBoolean("game_ad_isclicked", true).commit();
            AdManager.trackEvent(page.getApplicationContext(), link);
        }
    }

}
