/*
 * The upgrade notice sent by the ad service, parsed from JSON into public fields. Only versionCode
 * must be present.
 */
package com.solbelor.client.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An upgrade notice for app versions below versionCode; a forced one leaves no way on.
 */
public final class ExitAdConfig {

    public int versionCode;
    public String title;
    public String message;
    public boolean forced;
    public String downloadUrl;
    public String packageName;
    public String amazonPackage;

    /**
     * versionCode is required; the other parts may be missing and are then empty or false.
     */
    public static ExitAdConfig fromJson(JSONObject json) throws JSONException {
        ExitAdConfig config = new ExitAdConfig();
        // getInt throws JSONException when versionCode is missing or is not a number.
        config.versionCode = json.getInt("versionCode");
        config.title = json.optString("title");
        config.message = json.optString("message");
        // optBoolean gives false when forced is missing. The test's notice with versionCode 5 and
        // "forced":false is optional.
        config.forced = json.optBoolean("forced");
        config.downloadUrl = json.optString("downloadUrl");
        config.packageName = json.optString("packageName");
        config.amazonPackage = json.optString("amazonPackage");
        return config;
    }
}
