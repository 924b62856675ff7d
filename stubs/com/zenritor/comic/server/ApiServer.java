// Stand-in for the app's API server (the PHP endpoint behind Config.URL_API, /public/app/api.php).
// A small in-memory HTTP server for runs and tests on the JVM (com.sun.net.httpserver, not on Android).
package com.zenritor.comic.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private static final String API_PATH = "/public/app/api.php";
    private static final String NEVER_VISITED = "1970-01-01 00:00:00";
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList("0", "1", "2", "3", "6", "7", "8", "9"));

    // Seeded genres: id, name, synopsis, number of stories, last update.
    private static final String[][] GENRES = {
            {"1", "Action", "Heroes, fights and chases across the city.", "12", "2024-03-02 10:15:00"},
            {"2", "Comedy", "Short strips about everyday mishaps.", "7", "2024-02-20 18:30:00"},
            {"3", "Mystery", "Cases solved one panel at a time.", "3", "2024-01-11 08:45:00"},
            {"4", "Romance", "Love stories, coming soon.", "0", "2023-12-31 23:00:00"},
    };

    /** One registered number. */
    private static class Account {
        String subscription = "0";
        String dailySubscription = "0";
        String gcid;
        String deviceId;
        final Set<String> favourites = new HashSet<>();
        final Map<String, String> visits = new HashMap<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final int port;
    private final byte[] placeholder;
    private int devices;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = server.getAddress().getPort();
        placeholder = readAll(ApiServer.class.getResourceAsStream("placeholder.png"));
        if (placeholder == null) {
            System.err.println("ApiServer: placeholder.png not on the classpath, images will be 404");
        }
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public int getPort() {
        return port;
    }

    public String getApiUrl() {
        return baseUrl() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(apiServer.getApiUrl());
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (API_PATH.equals(path) && "POST".equals(method)) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            try {
                String json = gson.toJson(answer(parseForm(body)));
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) { // a bad %-escape in the form body
                send(exchange, 400, "text/plain", "Bad form body".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/images/") && path.endsWith(".png") && "GET".equals(method)
                && placeholder != null) {
            send(exchange, 200, "image/png", placeholder);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Computes the JSON answer for one form request. */
    private Map<String, Object> answer(Map<String, String> form) {
        String action = value(form, "action");
        String mobile = value(form, "mobile");
        if (!ACTIONS.contains(action)) {
            return reply(false, "Unknown action");
        }
        if (mobile.isEmpty()) {
            return reply(false, "Enter your mobile number");
        }
        if ("2".equals(action)) {
            if (accounts.containsKey(mobile)) {
                return reply(false, "This number is already registered");
            }
            accounts.put(mobile, new Account());
            return reply(true, "Registration successful");
        }
        Account account = accounts.get(mobile);
        if (account == null) {
            return reply(false, "This number is not registered");
        }
        String genreId = value(form, "genre_id");
        switch (action) {
            case "1":
                return reply(true, "Login successful", "daily_subscription", account.dailySubscription,
                        "subscription", account.subscription);
            case "0": // setup wizard: step 1 stores the gcid and gives a device id, step 2 lists genres
                String step = value(form, "wizard");
                if ("1".equals(step)) {
                    account.gcid = value(form, "gcid");
                    if (account.deviceId == null) {
                        account.deviceId = "DEV" + (++devices);
                    }
                    return reply(true, "Device registered", "device_id", account.deviceId);
                }
                return "2".equals(step) ? reply(true, "Setup complete", "result", genres(account, false))
                        : reply(false, "Unknown wizard step");
            case "3":
                account.subscription = "1";
                account.dailySubscription = "1";
                return reply(true, "You are now subscribed");
            case "6":
                if (!"1".equals(account.subscription)) {
                    return reply(false, "Subscribe first to renew your daily subscription");
                }
                account.dailySubscription = "1";
                return reply(true, "Daily subscription renewed");
            case "8":
                String favourite = value(form, "is_favourite");
                if (genre(genreId) == null) {
                    return reply(false, "Unknown genre");
                } else if ("1".equals(favourite)) {
                    account.favourites.add(genreId);
                    return reply(true, "Added to favourites");
                } else if ("0".equals(favourite)) {
                    account.favourites.remove(genreId);
                    return reply(true, "Removed from favourites");
                }
                return reply(false, "is_favourite must be 1 or 0");
            case "9":
                if (genre(genreId) == null) {
                    return reply(false, "Unknown genre");
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                account.visits.put(genreId, now);
                return reply(true, now);
            default: // "7": the genre list
                return reply(true, GENRES.length + " genres", "result", genres(account, true));
        }
    }

    /** The genres as this number sees them; full adds the genre list's fields (action 7). */
    private List<Map<String, Object>> genres(Account account, boolean full) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String[] g : GENRES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(full ? "genre_id" : "id", g[0]);
            item.put("genre", g[1]);
            item.put("url", baseUrl() + "/genre/" + g[0]);
            if (full) {
                item.put("synopsis", g[2]);
                item.put("thumbnail", baseUrl() + "/images/genre" + g[0] + ".png");
                item.put("sum_of_stories", g[3]);
                item.put("updated_at", g[4]);
                item.put("is_favourite", account.favourites.contains(g[0]) ? "1" : "0");
                item.put("view_type", "4");
            }
            String visited = account.visits.get(g[0]);
            item.put("visited_at", visited != null ? visited : NEVER_VISITED);
            result.add(item);
        }
        return result;
    }

    private static String[] genre(String id) {
        for (String[] g : GENRES) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** {status, message} followed by extra key/value pairs. */
    private static Map<String, Object> reply(boolean status, String message, Object... extra) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            reply.put((String) extra[i], extra[i + 1]);
        }
        return reply;
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    /** Parses an application/x-www-form-urlencoded UTF-8 body. */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
