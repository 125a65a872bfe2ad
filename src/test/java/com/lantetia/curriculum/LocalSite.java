package com.lantetia.curriculum;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on this machine that the JVM's proxy settings point every plain http request at,
 * so the app's web addresses are answered here: pages maps a path to the body it returns.
 */
final class LocalSite implements AutoCloseable {
    final Map<String, String> pages = new ConcurrentHashMap<>();
    final List<String> served = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LocalSite() throws IOException {
        // Port 0 takes any free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = pages.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body. Paths missing from pages get a 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The path is recorded only after the reply is sent and closed.
            served.add(path);
        });
        server.start();
        // Only plain http is redirected; https requests ignore these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        // Restores direct connections for later code in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
