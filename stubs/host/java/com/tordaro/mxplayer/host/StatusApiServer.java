/*
 * Stand-in for the status API server, which cannot be had: a small HTTP server (the JDK's) on
 * this machine that answers GET index.php?appname=imageapp|hdvideostatus&dataindex=N[&size=S&page=P]
 * from the data file status-data.json, with {"data":[...],"settings":{...}}. Paging is computed
 * from size and page; without them every entry comes back on one page. The data file holds paths
 * that are answered as URLs on this server.
 */
package com.tordaro.mxplayer.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StatusApiServer {
    private final HttpServer server;
    private final JsonObject data;

    private StatusApiServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                StatusApiServer.class.getResourceAsStream("/status-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/index.php", this::answer);
        server.start();
    }

    /** Starts a server on a free port of this machine. */
    public static StatusApiServer start() throws IOException {
        return new StatusApiServer();
    }

    /** The base URL the app's API clients are pointed at. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonObject category = data.getAsJsonObject(String.valueOf(query.get("dataindex")));
        JsonElement list = category == null ? null : category.get(String.valueOf(query.get("appname")));
        if (list == null) {
            send(exchange, 404, "{\"error\":\"unknown appname or dataindex\"}");
            return;
        }
        JsonArray entries = list.getAsJsonArray();
        int total = entries.size();
        int size;
        int page;
        try {
            size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : Math.max(total, 1);
            page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"size and page must be numbers\"}");
            return;
        }
        if (size < 1 || page < 1) {
            send(exchange, 400, "{\"error\":\"size and page start at 1\"}");
            return;
        }
        JsonArray pageData = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, total); i++) {
            pageData.add(baseUrl() + entries.get(i).getAsString());
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("record_per_page", String.valueOf(size));
        settings.addProperty("number_of_records", total);
        settings.addProperty("current_page", String.valueOf(page));
        settings.addProperty("total_page", (total + size - 1) / size);
        JsonObject body = new JsonObject();
        body.add("data", pageData);
        body.add("settings", settings);
        send(exchange, 200, body.toString());
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
