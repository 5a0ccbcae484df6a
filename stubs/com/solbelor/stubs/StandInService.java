/*
 * Runs one JDK HttpServer context for every path, and records each request's path and UTF-8 body
 * before answering it, so requests to failing methods are still recorded. The answer is picked in
 * a fixed order: a failing method gets 500, then a stored file, then the canned method answers,
 * and anything else gets 404, including loadGameAd while gameAd is null.
 */
package com.solbelor.stubs;

import com.solbelor.service.config.ServerConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's ad and statistics service, which can't be had: a small HTTP server on
 * loopback, on a free port. It answers the methods the app's client calls (loadBannerads,
 * submitInstall, submitClick, loadGameAd, report) from the data the run hands it, serves the files
 * the run gives it under /files/, and records every request, so a run can read what was sent.
 * "{service}" in the data stands for the server's own address.
 */
public final class StandInService {

    /**
     * The JSON texts loadBannerads answers with; adMessage and adUpgrade are left out while null.
     */
    public volatile String ads = "[]";
    public volatile int percentage;
    public volatile String adMessage;
    public volatile String adUpgrade;

    /**
     * The JSON text loadGameAd answers with.
     */
    public volatile String gameAd;

    /**
     * Methods that answer 500 instead.
     */
    public final Set<String> failing = new HashSet<String>();

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private final List<String[]> requests = new ArrayList<String[]>();

    private final HttpServer server;

    private StandInService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the server and points the app's ServerConfig at it.
     */
    public static StandInService start() throws IOException {
        StandInService service = new StandInService();
        ServerConfig.address = service.address();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void putFile(String name, byte[] content) {
        files.put("/files/" + name, content);
    }

    /**
     * The bodies of the requests made so far to one method (a path without its slash), in order.
     */
    public synchronized List<String> requests(String method) {
        List<String> bodies = new ArrayList<String>();
        for (String[] request : requests) {
            if (request[0].equals("/" + method)) {
                bodies.add(request[1]);
            }
        }
        return bodies;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        byte[] file;
        synchronized (this) {
            requests.add(new String[] {path, body});
            file = files.get(path);
        }
        String method = path.substring(1);
        if (failing.contains(method)) {
            send(exchange, 500, "failing".getBytes("UTF-8"));
        } else if (file != null) {
            send(exchange, 200, file);
        } else if (method.equals("loadBannerads")) {
            String answer = "{\"ads\":" + ads + ",\"percentage\":" + percentage
                    + (adMessage == null ? "" : ",\"adMessage\":" + adMessage)
                    + (adUpgrade == null ? "" : ",\"adUpgrade\":" + adUpgrade) + "}";
            send(exchange, 200, withAddress(answer));
        } else if (method.equals("loadGameAd") && gameAd != null) {
            send(exchange, 200, withAddress(gameAd));
        } else if (method.equals("submitInstall") || method.equals("submitClick")
                || method.equals("report")) {
            send(exchange, 200, "{}".getBytes("UTF-8"));
        } else {
            send(exchange, 404, "no such method or file".getBytes("UTF-8"));
        }
    }

    private byte[] withAddress(String text) throws IOException {
        return text.replace("{service}", address()).getBytes("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, byte[] content) throws IOException {
        exchange.sendResponseHeaders(code, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
