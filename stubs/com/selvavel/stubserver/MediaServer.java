// Stand-in for the media server (kit audio, kit coordinates, store previews) and the static-map
// server, which can't be had here: a small HTTP server on 127.0.0.1 that serves the files of a
// folder by their path and answers every map request with a plain image from that folder. The app
// keeps its URLs; the JVM proxy setting http.proxyHost/http.proxyPort points them at this server.
package com.selvavel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaServer {
    private final HttpServer server;
    /** Every request's full address, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public MediaServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path.startsWith("/maps/api/staticmap") ? "map.png" : path);
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Points the JVM's HTTP proxy setting at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
