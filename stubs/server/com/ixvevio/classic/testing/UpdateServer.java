/*
 * Stands for the app's update server, https://updates.example (BuildConfig.UPDATE_MANIFEST_URL):
 * a static file server for manifest.json and the APKs it names, on the shared HTTPS front
 * (SharedHttps). Compiled with the tests only, never in the app.
 */
package com.ixvevio.classic.testing;

import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import javax.net.ssl.SSLContext;

/** Serves the files of one directory at {@code https://updates.example/<name>}. */
public final class UpdateServer {
    public static final String HOST = "updates.example";

    private UpdateServer() {
    }

    /** Serves {@code dir} from now on; a missing file answers 404. */
    public static void start(File dir, SSLContext tls) throws IOException {
        SharedHttps.route(HOST, handler(dir), tls);
    }

    /** Stops serving (and frees port 443 when no other stand-in uses it). */
    public static void stop() {
        SharedHttps.unroute(HOST);
    }

    private static HttpHandler handler(File dir) {
        return exchange -> {
            try {
                String name = exchange.getRequestURI().getPath().replaceFirst("^/", "");
                File file = new File(dir, name);
                // Only plain names inside the directory are served.
                if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                        || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json")
                        ? "application/json" : "application/vnd.android.package-archive");
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        };
    }
}
