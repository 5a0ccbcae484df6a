/*
 * One advertised app parsed from the ad service's JSON. fromJsonArray applies fromJson to each
 * element of an array.
 */
package com.solbelor.client.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One advertised app, as the ad service lists it.
 */
public final class AdInfo {

    public String packageName;
    public String name;
    public String description;
    public String iconUrl;
    public String url;
    public String backupUrl;

    /**
     * packageName is required; the other parts may be missing and are then empty.
     */
    public static AdInfo fromJson(JSONObject json) throws JSONException {
        AdInfo info = new AdInfo();
        // getString throws when packageName is missing. Inside fromJsonArray this one bad entry
        // fails the whole list, not just itself.
        info.packageName = json.getString("packageName");
        info.name = json.optString("name");
        info.description = json.optString("description");
        info.iconUrl = json.optString("iconUrl");
        info.url = json.optString("url");
        info.backupUrl = json.optString("backupUrl");
        return info;
    }

    /**
     * The list is a new, changeable one, in the array's order.
     */
    public static List fromJsonArray(JSONArray array) throws JSONException {
        // The list is raw, but every element added is an AdInfo.
        List infos = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object. An empty array gives an empty
            // list.
            infos.add(fromJson(array.getJSONObject(i)));
        }
        return infos;
    }
}
