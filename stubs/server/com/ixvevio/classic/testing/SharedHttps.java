/*
 * Stands for the public HTTPS front of this app's outside hosts (mail.example, updates.example):
 * one HTTPS server on port 443 of the loopback, shared by the stand-ins, which hands each request
 * to the handler registered for its Host header. Compiled with the tests only, never in the app.
 */
package com.ixvevio.classic.testing;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

/**
 * The shared entry for HTTPS stand-ins: {@link #route} a host to a handler, {@link #unroute} it
 * when the test is done; the server binds 443 with the first route and lets it go with the last.
 * The server and the route table live in the system properties (JDK types only), since
 * Robolectric loads test classes in several class loaders of one JVM and 443 binds only once.
 */
public final class SharedHttps {
    public static final int PORT = 443;
    private static final String SERVER_KEY = "ixvevio.test.https.server";
    private static final String ROUTES_KEY = "ixvevio.test.https.routes";
    private static final long BIND_WAIT_MS = 300_000;

    private SharedHttps() {
    }

    /**
     * Sends requests for {@code host} to {@code handler}, replacing an earlier one; starts the
     * server with {@code tls} when none runs, waiting while another JVM holds the port.
     */
    public static void route(String host, HttpHandler handler, SSLContext tls) throws IOException {
        Properties props = System.getProperties();
        synchronized (props) {
            routes(props).put(host.toLowerCase(Locale.ROOT), handler);
            if (props.get(SERVER_KEY) == null) props.put(SERVER_KEY, start(routes(props), tls));
        }
    }

    /** Drops the route for {@code host}; the last one stops the server and frees the port. */
    public static void unroute(String host) {
        Properties props = System.getProperties();
        synchronized (props) {
            Map<String, HttpHandler> routes = routes(props);
            routes.remove(host.toLowerCase(Locale.ROOT));
            Object server = props.get(SERVER_KEY);
            if (routes.isEmpty() && server != null) {
                ((HttpsServer) server).stop(0);
                props.remove(SERVER_KEY);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> routes(Properties props) {
        Object routes = props.get(ROUTES_KEY);
        if (routes == null) {
            routes = new ConcurrentHashMap<String, HttpHandler>();
            props.put(ROUTES_KEY, routes);
        }
        return (Map<String, HttpHandler>) routes;
    }

    private static HttpsServer start(Map<String, HttpHandler> routes, SSLContext tls) throws IOException {
        HttpsServer server = bind();
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            HttpHandler handler = routes.get(host);
            if (handler == null) {
                // 421 Misdirected Request: no stand-in for that name.
                exchange.sendResponseHeaders(421, -1);
                exchange.close();
            } else {
                handler.handle(exchange);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "https-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server;
    }

    private static HttpsServer bind() throws IOException {
        long deadline = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                // Another worktree's tests may hold the port for a while.
                if (System.currentTimeMillis() > deadline) throw e;
                try {
                    Thread.sleep(1_000);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }
}
