/*
 * Refreshes the banner ad in the background; the AdLoader constructor starts it. It asks
 * GameAdService for the current banner for this orientation. If that banner's version differs from
 * the one saved in preferences, it downloads the images and then records the new version, the
 * market link and a cleared clicked flag. Results go only to the file and the preferences that a
 * later AdCache reads; nothing is posted back to the UI.
 */
package com.solbelor.bannerad.cache;

import com.solbelor.ads.gamead.GameAdService;
import com.solbelor.common.Downloader;
import com.solbelor.log.LogManager;

import java.io.IOException;
import java.util.List;

final class AdLoadThread extends Thread {
    final AdLoader loader;

    AdLoadThread(final AdLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        try {

            loader.adInfo = GameAdService.instance.getBanner(loader.portrait);
            // Any mismatch counts as stale, including the -1 default on a first run.
            boolean upToDate = loader.prefs.getInt("game_ad_version", -1) == loader.adInfo.version;
            if (!upToDate) {
                int size = loader.adInfo.imageCount;
                List<String> urls = loader.adInfo.imageUrls;
                String localFile;
                // Every image is written to the one file for this orientation, so the file ends up
                // holding whichever image was downloaded last.
                for (int i = 0; i < size; i++) {
                    String url = urls.get(i);
                    if (loader.portrait) {
                        localFile = "/sdcard/.gameAd/"
                                + "AD_PORTRAIT.jpg";
                    } else {
                        localFile = "/sdcard/.gameAd/"
                                + "AD_LANDSCAPE.jpg";
                    }
                    try {
                        Downloader.download(url, localFile);
                    } catch (IOException e) {
                        LogManager.logger.log(loader.getClass(),
                                "Load Images " + localFile
                                        + " Exception");
                        e.printStackTrace();
                        // the version stays unsaved, so the next start fetches the image again
                        return;
                    }
                }
                // Runs only after every download succeeded, so a saved version always marks a
                // complete file; resetting the clicked flag lets the new ad show even if the old
                // one was clicked.
                loader.prefs.edit()
                        .putInt("game_ad_version", loader.adInfo.version)
                        .commit();
                loader.prefs
                        .edit()
                        .putString("game_ad_marketlink",
                                loader.adInfo.marketLink).commit();
                loader.prefs.edit().putBoolean("game_ad_isclicked", false)
                        .commit();
            }
        } catch (Exception e) {
            // Any other failure, such as a service error or a null banner, is only printed, and no
            // new version is recorded.
            e.printStackTrace();
        }
    }
}
