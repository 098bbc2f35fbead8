// Stand-in for the platform server (stubs/, see README): a small HTTP server on loopback that
// verifies channel logins and makes orders, all kept in memory.
package com.dcproxy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {
    private final HttpServer server;
    private final Map<String, String> uidByUin = new ConcurrentHashMap<>();
    private final Set<String> verifiedUids = ConcurrentHashMap.newKeySet();
    private final AtomicLong orders = new AtomicLong();
    private volatile int payType = 1;

    /**
     * Starts on the loopback address; port 0 takes a free one.
     */
    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/order", exchange -> answer(exchange, order(form(exchange))));
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Only a test's own call sets the payType that the next orders get.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    private JSONObject login(Map<String, String> params) {
        String uin = params.getOrDefault("game_uin", "");
        if (uin.isEmpty() || params.getOrDefault("accessToken", "").isEmpty()) {
            return json("code", 1, "msg", "game_uin and accessToken are required");
        }
        String uid = uidByUin.computeIfAbsent(uin, key -> String.valueOf(10000 + uidByUin.size()));
        verifiedUids.add(uid);
        return json("code", 0, "data", json("uid", uid, "account", "gp_" + uin, "token", UUID.randomUUID().toString()));
    }

    private JSONObject order(Map<String, String> params) {
        double price;
        try {
            price = Double.parseDouble(params.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (!verifiedUids.contains(params.getOrDefault("uid", "")) || params.getOrDefault("product_id", "").isEmpty() || price <= 0) {
            return json("code", 1, "msg", "unknown uid, or no product or price");
        }
        String orderId = "GP" + System.currentTimeMillis() + orders.incrementAndGet();
        return json("code", 0, "data", json("orderId", orderId, "payType", payType));
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
