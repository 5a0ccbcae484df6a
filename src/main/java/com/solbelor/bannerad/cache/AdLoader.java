/*
 * Holds the state for one banner refresh: the orientation, the preference file and the fetched
 * GameAdInfo, which AdLoadThread fills in. Constructing an AdLoader immediately starts that
 * thread, so every new AdCache triggers a fetch.
 */
package com.solbelor.bannerad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.ads.gamead.model.GameAdInfo;

public final class AdLoader {
    GameAdInfo adInfo;

    private Context context;

    boolean portrait;

    SharedPreferences prefs;

    public AdLoader(final Context context, final boolean portrait) {
        super();
        this.context = context;
        this.portrait = portrait;
        prefs =
                this.context.getSharedPreferences(
                        "game_ad_version_preference", Context.MODE_PRIVATE);
        new AdLoadThread(this).start();
    }

}
