/*
 * Fetches the first page's game ad from the remote service. getBanner builds a one-field JSON
 * request, sends it as method loadGameAd through the shared ServiceClient, and parses the answer
 * text into a GameAdInfo. Every caller goes through the static instance, whose client is made once
 * when the class loads.
 */
package com.solbelor.ads.gamead;

import com.solbelor.ads.gamead.model.GameAdInfo;
import com.solbelor.service.ServiceClient;
import com.solbelor.service.config.ServerConfig;
import com.solbelor.service.remote.RemoteServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Asks the ad service for the game ad shown on the first page.
 */
public final class GameAdService {

    public static GameAdService instance = new GameAdService(new ServerConfig());

    private ServiceClient client;

    /**
     * A bad URI is only printed, which leaves client null and makes every call throw.
     */
    private GameAdService(ServerConfig config) {
        try {
            client = new RemoteServiceClient(config);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public final GameAdInfo getBanner(boolean portrait)
            throws URISyntaxException, IOException, JSONException {
        JSONObject reqBody = new JSONObject();
        reqBody.put("portrait", portrait);
        // For portrait true the body is {"portrait":true}. A failed call, a non-JSON answer or an
        // answer without version ends in the declared exceptions; nothing is caught here.
        return GameAdInfo.fromJson(new JSONObject(client.call("loadGameAd", reqBody.toString())));
    }
}
