package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import lookup.StringDecoder;

/**
 * Stand-in for the payment back end and the analytics collection endpoint: one small HTTP server
 * on loopback that answers from the request. /auth/ gives a token (POST, to client credentials
 * only) or the configuration (GET), /kvm/ the configuration, /pay/ a transaction built from the
 * posted payment, /events/ and /collect accept what is posted. Each request is kept in posted as
 * its path, headers and body. failNext makes the next answers of a path fail with a status.
 */
public final class PaymentBackend {
    private final HttpServer server;
    private final String config;
    public final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    private volatile String failPath;
    private volatile int failStatus;
    private final AtomicInteger failCount = new AtomicInteger();

    public PaymentBackend() throws IOException {
        config = new String(Files.readAllBytes(Paths.get("stubs/server/mobile-config.json")), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of a path, such as "auth/". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void failNext(String path, int status, int count) {
        failPath = "/" + path;
        failStatus = status;
        failCount.set(count);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        posted.add(path + " " + exchange.getRequestHeaders().entrySet() + " " + body);
        if (failPath != null && path.startsWith(failPath) && failCount.getAndDecrement() > 0) {
            answer(exchange, failStatus, "{\"description\":\"failed\",\"efxErrorCode\":\"" + failStatus + "\"}");
            return;
        }
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.startsWith("/auth/") && post && !hasClientCredentials(exchange)) {
            answer(exchange, 401, "{\"description\":\"no client credentials\",\"efxErrorCode\":\"401\"}");
        } else if (path.startsWith("/auth/") && post) {
            answer(exchange, 200, "{\"access_token\":\"token-" + UUID.randomUUID() + "\"}");
        } else if (path.startsWith("/auth/") || path.startsWith("/kvm/")) {
            answer(exchange, 200, config);
        } else if (path.startsWith("/pay/")) {
            answer(exchange, 200, transaction(body));
        } else {
            answer(exchange, 200, "{\"status\":\"OK\"}");
        }
    }

    /** Basic authorization whose Base64 value holds a client id and a password, both given. */
    private static boolean hasClientCredentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst(StringDecoder.decode("bUS"));
        String prefix = StringDecoder.decode("bUL");
        if (header == null || !header.startsWith(prefix)) return false;
        try {
            String credentials = new String(Base64.getDecoder().decode(header.substring(prefix.length())), StandardCharsets.UTF_8);
            String[] idAndPassword = credentials.split(java.util.regex.Pattern.quote(StringDecoder.decode("bUE")), -1);
            return idAndPassword.length == 2 && !idAndPassword[0].isEmpty() && !idAndPassword[1].isEmpty();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A transaction record for the posted payment: its amount and order id as posted. */
    private static String transaction(String body) {
        JsonObject payment = JsonParser.parseString(body).getAsJsonObject();
        JsonObject total = new JsonObject();
        total.addProperty("value", payment.get(StringDecoder.decode("bUu")).getAsDouble());
        total.addProperty("currency", "USD");
        JsonObject record = new JsonObject();
        record.addProperty("transactionId", UUID.randomUUID().toString());
        record.addProperty("status", "APPROVED");
        record.addProperty("transactionType", "SALE");
        record.add("orderId", payment.get(StringDecoder.decode("bUU")));
        record.add("totalAmount", total);
        return new Gson().toJson(record);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
