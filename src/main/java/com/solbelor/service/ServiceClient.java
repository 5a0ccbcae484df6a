/*
 * The call contract shared by GameAdService and UsageReporter: a method name and a JSON text in,
 * the answer text out.
 */
package com.solbelor.service;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Calls one method of the remote service with a JSON request body and gives back the answer's
 * text.
 */
public interface ServiceClient {

    String call(String method, String jsonBody) throws URISyntaxException, IOException;
}
