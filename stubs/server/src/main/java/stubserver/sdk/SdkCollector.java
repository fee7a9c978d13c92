package stubserver.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engagement SDK's data collector (its servers can't be had here), under
 * {@code <server>/sdk}: {@code POST <prefix>/report} accepts one batch of tracked data as JSON and
 * keeps it (answering 200, or 400 for a body that is not a JSON object); {@code GET <prefix>/report}
 * lists the batches kept so far as a JSON array, oldest first.
 */
public final class SdkCollector {
    private static final List<String> BATCHES = new ArrayList<>();

    private SdkCollector() {
    }

    public static void register(HttpServer http, String prefix) {
        http.createContext(prefix + "/report", SdkCollector::handle);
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
