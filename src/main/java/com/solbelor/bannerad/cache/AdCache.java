/*
 * Supplies the locally cached banner image and its market link for the first page. Construction
 * starts an AdLoader, whose background thread may refresh the image file and the preferences. This
 * object reads only the image already on disk at construction time, so a download that finishes
 * later is seen by the next AdCache. Both classes share the game_ad_version_preference file.
 */
package com.solbelor.bannerad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class AdCache {
    private Context context;

    private boolean portrait;

    private SharedPreferences prefs;

    private AdLoader loader;

    private Drawable drawable = null;

    public AdCache(final Context context, final boolean portrait) {
        super();
        this.context = context;
        this.portrait = portrait;
        loader = new AdLoader(this.context, this.portrait);

        prefs =
                this.context.getSharedPreferences(
                        "game_ad_version_preference", Context.MODE_PRIVATE);
        // A stored version above 0 means an earlier load finished all its downloads; with the
        // default -1 no file is read and drawable stays null.
        if (prefs.getInt("game_ad_version", -1) > 0) {
            String path;
            if (portrait) {
                path = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
            } else {
                path = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
            }
            File file = new File(path);
            File fileParent = file.getAbsoluteFile().getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            if (file.exists()) {
                drawable = Drawable.createFromPath(path);
            }
        }
    }


    /**
     * Returns null, hiding the ad, once the user has clicked it or when the saved market link
     * equals this app's own package name. Otherwise it returns the image read in the constructor,
     * which may itself be null.
     */
    public final Drawable getDrawable() {
        return prefs.getBoolean("game_ad_isclicked", false)
                || context.getPackageName().equals(
                prefs.getString("game_ad_marketlink", "")) ? null : drawable;
    }

    public final String getMarketLink() {
        return prefs.getString("game_ad_marketlink", "");
    }
}
