/*
 * The message the ad service sends for the banner popup, parsed from JSON into public fields. Only
 * version must be present.
 */
package com.solbelor.client.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to show once per version.
 */
public final class AdConfig {

    public int version;
    public String title;
    public String message;
    public String url;
    public String amazonPackage;

    /**
     * version is required; the other parts may be missing and are then empty.
     */
    public static AdConfig fromJson(JSONObject json) throws JSONException {
        AdConfig config = new AdConfig();
        // getInt throws JSONException when version is missing or is not a number, and then no
        // AdConfig is returned.
        config.version = json.getInt("version");
        // optString turns a missing value into "". The test's {"version":3,"title":"News"} gives
        // message, url and amazonPackage all "".
        config.title = json.optString("title");
        config.message = json.optString("message");
        config.url = json.optString("url");
        config.amazonPackage = json.optString("amazonPackage");
        return config;
    }
}
