/*
 * Sends one usage session at a time to the statistics service's "report" method through the shared
 * ServiceClient. The answer body is ignored, so success means only that the call did not throw.
 */
package com.solbelor.service.stats;

import com.solbelor.service.ServiceClient;
import com.solbelor.service.config.ServerConfig;
import com.solbelor.service.remote.RemoteServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Sends usage records to the statistics service.
 */
public final class UsageReporter {

    /**
     * Created when the class loads, and shared by all callers.
     */
    public static UsageReporter instance = new UsageReporter(new ServerConfig());

    private ServiceClient client;

    /**
     * A bad URI is only printed, which leaves client null and makes every report throw.
     */
    private UsageReporter(ServerConfig config) {
        try {
            client = new RemoteServiceClient(config);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one session: how long it ran from startTime, both in milliseconds. Throws when the
     * service does not take it, so the caller keeps the session for a later try.
     */
    public final void report(String packageName, String deviceId, String timeZone, long duration,
            long startTime, String param) throws URISyntaxException, IOException, JSONException {
        // An example body is
        // {"packageName":"com.solbelor.bocce2","deviceId":...,"timeZone":...,"duration":1200,"startTime":...,"param":...},
        // and the test checks these keys.
        JSONObject reqBody = new JSONObject();
        reqBody.put("packageName", packageName);
        reqBody.put("deviceId", deviceId);
        reqBody.put("timeZone", timeZone);
        reqBody.put("duration", duration);
        reqBody.put("startTime", startTime);
        reqBody.put("param", param);
        // The answer text is thrown away. An error status or a network failure comes back as
        // IOException.
        client.call("report", reqBody.toString());
    }
}
