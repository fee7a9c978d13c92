package stubserver.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the engagement SDK's data collector (its servers can't be had here), under
 * {@code <server>/sdk}: {@code POST <prefix>/report} accepts one batch of tracked data as JSON and
 * keeps it (answering 200, or 400 for a body that is not a JSON object); {@code GET <prefix>/report}
 * lists the batches kept so far as a JSON array, oldest first. {@code POST <prefix>/authorize} gives
 * a device a new token ({@code {"token": ...}}) and keeps it; {@code POST <prefix>/validate} answers
 * 200 for a body that names a token it gave, else 401.
 */
public final class SdkCollector {
    private static final List<String> BATCHES = new ArrayList<>();
    private static final Set<String> TOKENS = new HashSet<>();

    private SdkCollector() {
    }

    public static void register(HttpServer http, String prefix) {
        http.createContext(prefix + "/report", SdkCollector::handle);
        http.createContext(prefix + "/authorize", ex -> {
            String token = UUID.randomUUID().toString();
            synchronized (TOKENS) {
                TOKENS.add(token);
            }
            respond(ex, 200, "{\"token\":\"" + token + "\"}");
        });
        http.createContext(prefix + "/validate", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean known;
            synchronized (TOKENS) {
                known = TOKENS.stream().anyMatch(t -> body.contains("\"" + t + "\""));
            }
            respond(ex, known ? 200 : 401, known ? "{\"status\":\"success\"}" : "{\"status\":\"fail\"}");
        });
    }

    /** The batches received so far, as their JSON texts. */
    public static List<String> batches() {
        synchronized (BATCHES) {
            return new ArrayList<>(BATCHES);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status;
        String body;
        if ("POST".equals(ex.getRequestMethod())) {
            String batch = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (batch.startsWith("{") && batch.endsWith("}")) {
                synchronized (BATCHES) {
                    BATCHES.add(batch);
                }
                status = 200;
                body = "{\"status\":\"success\"}";
            } else {
                status = 400;
                body = "{\"status\":\"fail\"}";
            }
        } else {
            status = 200;
            body = "[" + String.join(",", batches()) + "]";
        }
        respond(ex, status, body);
    }

    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
