// Stand-in for the licence server that PurchaseValidator posts purchases to, which cannot be had here:
// a JDK HTTP server on 127.0.0.1 that refuses every request (403 with a message). The setting
// postmysms.license.url points PurchaseValidator at the URL start() returns.
package com.belnonix.postmysms.purchase;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServer {

    private static HttpServer server;

    private LicenseServer() {
    }

    /** Starts the server once and returns its verify URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = "Licence refused: purchase not verified".getBytes(StandardCharsets.UTF_8);
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(403, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }
}
