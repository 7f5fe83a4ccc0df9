/*
 * Stands for the mail provider's own servers at mail.example (GUIDE §4): its web API
 * (autodetect client-settings and autoconfig, webmail login, labels, sendable addresses) and
 * its CardDAV endpoint /dav/card/<email>/. A small in-memory replacement written from the
 * app's calls (AutodetectClient, LabelClient, AliasClient, CardDavClient): it keeps what it is
 * sent and answers from that. One HTTPS server; compiled with the tests only, never in the app.
 */
package com.ixvevio.classic.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;

/**
 * Answers a mail provider's HTTPS endpoints from in-memory accounts: autodetect JSON and
 * autoconfig XML built from the host name, a webmail API whose login hands out random bearer
 * tokens for listing and adding labels and reading sendable addresses, and a Basic-auth CardDAV
 * tree under /dav/card/<email>/. Each request is logged by handle, then dispatched while holding
 * the instance lock, so the test-side methods such as putCard, card and ids see the same state the
 * handlers change. Card ETags and label ids come from one shared counter, and only the signed-in
 * owner may reach their own CardDAV path.
 */
public final class ProviderServer {

    /** A mailbox of the provider: its password, display name and the addresses it may send from. */
    private static final class User {
        final String password;
        final String name;
        final List<String> sendable;
        /** book -> card id -> card; "default" is the Contacts book. */
        final Map<String, Map<String, Card>> books = new LinkedHashMap<>();
        final List<String[]> labels = new ArrayList<>(); // {id, name, color}

        User(String password, String name, List<String> sendable) {
            this.password = password;
            this.name = name;
            this.sendable = sendable;
            books.put("default", new LinkedHashMap<>());
        }
    }

    private static final class Card {
        final String etag;
        final String text;

        Card(String etag, String text) {
            this.etag = etag;
            this.text = text;
        }
    }

    private static final String DAV_ROOT = "/dav/card/";

    private final String host;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int counter;

    /** A server for [host] on [address] (port 443 of the loopback in tests), TLS from [tls]. */
    public ProviderServer(String host, InetSocketAddress address, SSLContext tls) throws IOException {
        this.host = host;
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "provider-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds a mailbox with its password, display name and sendable addresses. */
    public synchronized void addUser(String email, String password, String name, List<String> sendable) {
        users.put(email.toLowerCase(), new User(password, name, new ArrayList<>(sendable)));
    }

    /** Writes a card as another client of the account would; returns its new ETag. */
    public synchronized String putCard(String email, String book, String id, String text) {
        String etag = nextEtag();
        user(email).books.computeIfAbsent(book, b -> new LinkedHashMap<>()).put(id, new Card(etag, text));
        return etag;
    }

    /** The stored text of a card, or null. */
    public synchronized String card(String email, String book, String id) {
        Map<String, Card> cards = user(email).books.get(book);
        Card c = cards == null ? null : cards.get(id);
        return c == null ? null : c.text;
    }

    /** The ids in a book (empty when the book does not exist). */
    public synchronized List<String> ids(String email, String book) {
        Map<String, Card> cards = user(email).books.get(book);
        return cards == null ? new ArrayList<>() : new ArrayList<>(cards.keySet());
    }

    /** Every request so far as "METHOD path" plus its If-Match / If-None-Match headers. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private User user(String email) {
        User u = users.get(email.toLowerCase());
        if (u == null) throw new IllegalArgumentException("No such user: " + email);
        return u;
    }

    private String nextEtag() {
        return "\"" + (++counter) + "\"";
    }

    // ---- dispatch ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
            String ifNone = ex.getRequestHeaders().getFirst("If-None-Match");
            requests.add(method + " " + path
                    + (ifMatch != null ? " If-Match: " + ifMatch : "")
                    + (ifNone != null ? " If-None-Match: " + ifNone : ""));
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith(DAV_ROOT)) dav(ex, method, path, body, ifMatch, ifNone);
                else if (path.equals("/api/v1/client-settings") && method.equals("GET")) clientSettings(ex);
                else if (path.equals("/mail/config-v1.1.xml") && method.equals("GET")) autoconfig(ex);
                else if (path.equals("/api/v1/webmail/login") && method.equals("POST")) login(ex, body);
                else if (path.equals("/api/v1/webmail/labels")) labels(ex, method, body);
                else if (path.equals("/api/v1/webmail/sendable") && method.equals("GET")) sendable(ex);
                else send(ex, 404, "text/plain", "Not found");
            }
        } finally {
            ex.close();
        }
    }

    // ---- autodetect ----------------------------------------------------------------------------

    private void clientSettings(HttpExchange ex) throws IOException {
        send(ex, 200, "application/json",
                "{\"imap\":{\"host\":\"" + host + "\",\"port\":993,\"ssl\":true},"
                        + "\"smtp\":{\"host\":\"" + host + "\",\"port\":587,\"starttls\":true},"
                        + "\"smtp_implicit\":{\"host\":\"" + host + "\",\"port\":465,\"ssl\":true}}");
    }

    private void autoconfig(HttpExchange ex) throws IOException {
        send(ex, 200, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<clientConfig version=\"1.1\">"
                        + "<emailProvider id=\"" + host + "\">"
                        + "<mail-server type=\"imap\" hostname=\"" + host + "\" port=\"993\" socketType=\"SSL\"/>"
                        + "<outgoing-server type=\"smtp\" hostname=\"" + host + "\" port=\"587\" socketType=\"STARTTLS\"/>"
                        + "</emailProvider></clientConfig>\n");
    }

    // ---- webmail API -----------------------------------------------------------------------------

    /** POST {"email","password"} -> {"token"}; 401 when they don't match a mailbox. */
    private void login(HttpExchange ex, byte[] body) throws IOException {
        String json = new String(body, StandardCharsets.UTF_8);
        String email = jsonString(json, "email");
        String password = jsonString(json, "password");
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null || !u.password.equals(password)) {
            send(ex, 401, "application/json", "{\"error\":\"invalid credentials\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email.toLowerCase());
        send(ex, 200, "application/json", "{\"token\":" + quote(token) + "}");
    }

    private String bearer(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (email == null) send(ex, 401, "application/json", "{\"error\":\"not signed in\"}");
        return email;
    }

    /** GET -> {"labels":[...]}; POST {"name","color"} -> the new label. */
    private void labels(HttpExchange ex, String method, byte[] body) throws IOException {
        String email = bearer(ex);
        if (email == null) return;
        User u = users.get(email);
        if (method.equals("GET")) {
            StringBuilder sb = new StringBuilder("{\"labels\":[");
            for (int i = 0; i < u.labels.size(); i++) {
                if (i > 0) sb.append(',');
                sb.append(labelJson(u.labels.get(i)));
            }
            send(ex, 200, "application/json", sb.append("]}").toString());
        } else if (method.equals("POST")) {
            String json = new String(body, StandardCharsets.UTF_8);
            String name = jsonString(json, "name");
            if (name == null || name.isEmpty()) {
                send(ex, 400, "application/json", "{\"error\":\"name required\"}");
                return;
            }
            String color = jsonString(json, "color");
            String[] label = {String.valueOf(++counter), name, color == null ? "green" : color};
            u.labels.add(label);
            send(ex, 201, "application/json", labelJson(label));
        } else {
            send(ex, 405, "application/json", "{}");
        }
    }

    private static String labelJson(String[] l) {
        return "{\"id\":" + l[0] + ",\"name\":" + quote(l[1]) + ",\"color\":" + quote(l[2]) + ",\"unread\":0}";
    }

    /** GET -> {"name", "addresses":[...]}: the display name and the addresses the user may send from. */
    private void sendable(HttpExchange ex) throws IOException {
        String email = bearer(ex);
        if (email == null) return;
        User u = users.get(email);
        StringBuilder sb = new StringBuilder("{\"name\":").append(quote(u.name)).append(",\"addresses\":[");
        for (int i = 0; i < u.sendable.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(quote(u.sendable.get(i)));
        }
        send(ex, 200, "application/json", sb.append("]}").toString());
    }

    // ---- CardDAV ---------------------------------------------------------------------------------

    private void dav(HttpExchange ex, String method, String path, byte[] body, String ifMatch, String ifNone)
            throws IOException {
        String[] parts = path.substring(DAV_ROOT.length()).split("/", -1);
        String owner = decode(parts[0]);
        String signedIn = basicUser(ex);
        if (signedIn == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + host + "\"");
            send(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        if (!signedIn.equalsIgnoreCase(owner)) {
            send(ex, 403, "text/plain", "Forbidden");
            return;
        }
        User u = users.get(owner.toLowerCase());
        String book = parts.length > 1 && !parts[1].isEmpty() ? decode(parts[1]) : null;
        String file = parts.length > 2 && !parts[2].isEmpty() ? decode(parts[2]) : null;
        Map<String, Card> cards = book == null ? null : u.books.get(book);

        if (file == null) {
            // The user's root or one of its books.
            switch (method) {
                // Ignores the Depth header and the properties the body asks for, and answers only
                // with the collection's own resource type. A WebDAV server following RFC 4918 also
                // lists members at Depth 1 and reports the requested properties.
                case "PROPFIND":
                    if (book != null && cards == null) send(ex, 404, "text/plain", "No such book");
                    else send(ex, 207, "application/xml; charset=utf-8", multistatus(
                            "<d:response><d:href>" + path + "</d:href><d:propstat><d:prop><d:resourcetype><d:collection/>"
                                    + (book != null ? "<card:addressbook/>" : "")
                                    + "</d:resourcetype></d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"));
                    return;
                case "MKCOL":
                    if (book == null || cards != null) send(ex, 405, "text/plain", "Already there");
                    else {
                        u.books.put(book, new LinkedHashMap<>());
                        send(ex, 201, "text/plain", "");
                    }
                    return;
                // Ignores the request body. A CardDAV server following RFC 6352 filters an
                // addressbook-query and answers a multiget only for the hrefs it names, whereas
                // this answers with every card of the book, each with its ETag and data.
                case "REPORT":
                    if (cards == null) {
                        send(ex, 404, "text/plain", "No such book");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Card> e : cards.entrySet()) {
                        sb.append("<d:response><d:href>").append(DAV_ROOT).append(parts[0]).append('/')
                                .append(parts[1]).append('/').append(encode(e.getKey())).append(".vcf</d:href>")
                                .append("<d:propstat><d:prop><d:getetag>").append(xml(e.getValue().etag))
                                .append("</d:getetag><card:address-data>").append(xml(e.getValue().text))
                                .append("</card:address-data></d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
                    }
                    send(ex, 207, "application/xml; charset=utf-8", multistatus(sb.toString()));
                    return;
                default:
                    send(ex, 405, "text/plain", "Method not allowed");
                    return;
            }
        }

        String id = file.toLowerCase().endsWith(".vcf") ? file.substring(0, file.length() - 4) : file;
        Card card = cards == null ? null : cards.get(id);
        switch (method) {
            case "GET":
            case "HEAD":
                if (card == null) {
                    send(ex, 404, "text/plain", "Not found");
                    return;
                }
                ex.getResponseHeaders().set("ETag", card.etag);
                send(ex, 200, "text/vcard; charset=utf-8", method.equals("HEAD") ? "" : card.text);
                return;
            case "PUT":
                if (cards == null) {
                    send(ex, 409, "text/plain", "No such book");
                    return;
                }
                if ((ifNone != null && ifNone.trim().equals("*") && card != null)
                        || (ifMatch != null && (card == null || !(ifMatch.trim().equals("*") || ifMatch.trim().equals(card.etag))))) {
                    send(ex, 412, "text/plain", "Precondition failed");
                    return;
                }
                Card stored = new Card(nextEtag(), new String(body, StandardCharsets.UTF_8));
                cards.put(id, stored);
                ex.getResponseHeaders().set("ETag", stored.etag);
                send(ex, card == null ? 201 : 204, "text/plain", "");
                return;
            case "DELETE":
                if (card == null) {
                    send(ex, 404, "text/plain", "Not found");
                    return;
                }
                if (ifMatch != null && !ifMatch.trim().equals(card.etag)) {
                    send(ex, 412, "text/plain", "Precondition failed");
                    return;
                }
                cards.remove(id);
                send(ex, 204, "text/plain", "");
                return;
            default:
                send(ex, 405, "text/plain", "Method not allowed");
        }
    }

    /** The mailbox that Basic auth names, when its password matches; else null. */
    private String basicUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) return null;
        User u = users.get(pair.substring(0, colon).toLowerCase());
        return u != null && u.password.equals(pair.substring(colon + 1)) ? pair.substring(0, colon) : null;
    }

    private static String multistatus(String responses) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<d:multistatus xmlns:d=\"DAV:\" xmlns:card=\"urn:ietf:params:xml:ns:carddav\">"
                + responses + "</d:multistatus>\n";
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = bytes.length == 0 || status == 204 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** XML text, with CR kept as a character reference so a vCard's CRLF survives parsing. */
    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < ' ') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** The string value of the first "key" in a flat JSON object, unescaped; null when absent. */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        String v = m.group(1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c != '\\' || i + 1 >= v.length()) {
                sb.append(c);
                continue;
            }
            char n = v.charAt(++i);
            switch (n) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                default: sb.append(n);
            }
        }
        return sb.toString();
    }
}
