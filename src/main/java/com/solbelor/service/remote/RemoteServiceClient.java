/*
 * Implements ServiceClient with one HTTP POST per call. The constructor checks the configured
 * address once. call writes the JSON body as UTF-8, reads the whole answer into memory, and
 * returns it as text. The connection is released in every case.
 */
package com.solbelor.service.remote;

import com.solbelor.service.ServiceClient;
import com.solbelor.service.config.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;

/**
 * ServiceClient over HTTP: each call POSTs its JSON body to the method's path below the
 * configured address.
 */
public final class RemoteServiceClient implements ServiceClient {

    private final ServerConfig config;

    /**
     * Throws when the configured address is not a valid URI.
     */
    public RemoteServiceClient(ServerConfig config) throws URISyntaxException {
        this.config = config;
        // The result is thrown away. The call is there so that a malformed address fails here, as
        // URISyntaxException, rather than on the first call.
        config.getUri("");
    }

    /**
     * An error answer throws IOException.
     */
    @Override
    public String call(String method, String jsonBody) throws URISyntaxException, IOException {
        HttpURLConnection connection =
                (HttpURLConnection) config.getUri(method).toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            // Closing the output finishes the request body before the answer is read.
            out.close();
            // For an HTTP error status HttpURLConnection throws IOException here, so an error
            // answer never reaches the return.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8, whatever charset the response declares.
            return answer.toString("UTF-8");
        } finally {
            // This disconnect runs whether the call returns or throws.
            connection.disconnect();
        }
    }
}
