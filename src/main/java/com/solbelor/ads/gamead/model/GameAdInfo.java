/*
 * Turns the JSON that GameAdService receives into plain public fields, and fills in defaults when
 * parts are missing. imageCount is derived from the list, so the two always agree after fromJson.
 */
package com.solbelor.ads.gamead.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game ad of the first page: its version, the images to download and the linked game.
 */
public final class GameAdInfo {

    public int version;
    public int imageCount;
    public List<String> imageUrls;
    public String marketLink;

    /**
     * version is required; imageCount is the number of image urls given.
     */
    public static GameAdInfo fromJson(JSONObject json) throws JSONException {
        GameAdInfo info = new GameAdInfo();
        info.version = json.getInt("version");
        info.imageUrls = new ArrayList<String>();
        // optJSONArray gives null when imageUrls is missing or is not an array, so the list then
        // stays empty and imageCount is 0.
        JSONArray urls = json.optJSONArray("imageUrls");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                info.imageUrls.add(urls.getString(i));
            }
        }
        info.imageCount = info.imageUrls.size();
        // A missing marketLink becomes the empty string, never null. For
        // {"version":1,"imageUrls":["a","b"]} the result is version 1, imageCount 2 and marketLink
        // "".
        info.marketLink = json.optString("marketLink");
        return info;
    }
}
