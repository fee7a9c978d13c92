/*
 * Reads inapp.json once, when register runs, and answers every later request from that parsed
 * copy, so edits to the file after startup are not seen. The meta and payload handlers share this
 * data and filter it again on each call.
 */
package stubserver.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the engagement SDK's in-app campaign service (its servers can't be had here), under
 * {@code <server>/sdk}, answering from {@code inapp.json} in the data folder (none: no campaigns):
 * {@code GET|POST <prefix>/inapp/meta} gives the meta of the campaigns whose status is "ACTIVE"
 * (each campaign without its payload) with the sync settings; {@code GET <prefix>/inapp/campaign/<id>}
 * gives that campaign's id, template and payload, or 404 for a campaign that is not active.
 */
public final class InAppCampaigns {
    private final JsonObject data;

    private InAppCampaigns(JsonObject data) {
        this.data = data;
    }

    public static void register(HttpServer http, String prefix, Path dataDir) throws IOException {
        Path file = dataDir.resolve("inapp.json");
        JsonObject data = Files.exists(file)
                ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()
                : JsonParser.parseString("{\"campaigns\": []}").getAsJsonObject();
        InAppCampaigns service = new InAppCampaigns(data);
        http.createContext(prefix + "/inapp/meta", service::meta);
        http.createContext(prefix + "/inapp/campaign/", ex -> service.payload(ex, prefix + "/inapp/campaign/"));
    }

    private void meta(HttpExchange ex) throws IOException {
        JsonArray campaigns = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("campaigns")) {
            JsonObject campaign = e.getAsJsonObject();
            if (!"ACTIVE".equals(campaign.get("status").getAsString())) {
                continue;
            }
            JsonObject meta = campaign.deepCopy();
            meta.remove("payload");
            campaigns.add(meta);
        }
        JsonObject body = new JsonObject();
        body.add("campaigns", campaigns);
        body.add("sync_interval", data.get("sync_interval"));
        body.add("min_delay_btw_inapps", data.get("min_delay_btw_inapps"));
        send(ex, 200, body);
    }

    private void payload(HttpExchange ex, String path) throws IOException {
        String id = ex.getRequestURI().getPath().substring(path.length());
        for (JsonElement e : data.getAsJsonArray("campaigns")) {
            JsonObject campaign = e.getAsJsonObject();
            if (campaign.get("campaign_id").getAsString().equals(id)
                    && "ACTIVE".equals(campaign.get("status").getAsString())) {
                JsonObject body = new JsonObject();
                body.add("campaign_id", campaign.get("campaign_id"));
                body.add("template_type", campaign.get("template_type"));
                body.add("inapp_type", campaign.get("inapp_type"));
                body.add("payload", campaign.get("payload"));
                send(ex, 200, body);
                return;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("error", "no active campaign " + id);
        send(ex, 404, body);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
