/*
 * Turns method names into URIs under one static base address.
 */
package com.solbelor.service.config;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Where the ad and statistics service answers.
 */
public final class ServerConfig {

    /**
     * The service's base address, a setting: each method is a path below it.
     */
    public static String address = "http://localhost:8080/";

    public final URI getUri(String method) throws URISyntaxException {
        return new URI(address).resolve(method);
    }
}
