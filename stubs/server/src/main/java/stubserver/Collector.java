package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the event collector that the app's event-tracking library posts its batches to
 * ({@code POST /t}): it checks each batch, keeps the events of the batches it accepts in the order
 * they came, and answers as the library's emitter reads it (a JSON body; 200 when taken, 400 with
 * {@code event_id} = "structure" for a batch it cannot read, or the id of the event it refuses).
 */
final class Collector {
    private final List<JsonObject> events = new ArrayList<>();

    /** A batch that is refused: the HTTP status and the JSON body the emitter reads. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject body = new JsonObject();

        Refusal(String eventId, String field, String message) {
            super(message);
            body.addProperty("status", "error");
            body.addProperty("event_id", eventId);
            body.addProperty("error_field", field);
            body.addProperty("error_message", message);
        }
    }

    /** Takes one batch ({"events": [...], "sentAt", "ctx", ...}); each event needs an id and a name. */
    JsonObject accept(String body) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new Refusal("structure", "body", "not JSON");
        }
        if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("events")
                || !parsed.getAsJsonObject().get("events").isJsonArray()) {
            throw new Refusal("structure", "events", "a batch is an object with an events array");
        }
        JsonArray batch = parsed.getAsJsonObject().getAsJsonArray("events");
        List<JsonObject> taken = new ArrayList<>();
        for (JsonElement e : batch) {
            if (!e.isJsonObject() || !hasText(e.getAsJsonObject(), "id")) {
                throw new Refusal("structure", "id", "every event needs an id");
            }
            JsonObject event = e.getAsJsonObject();
            if (!hasText(event, "name")) {
                throw new Refusal(event.get("id").getAsString(), "name", "event without a name");
            }
            taken.add(event);
        }
        synchronized (events) {
            events.addAll(taken);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("received", taken.size());
        return o;
    }

    /** What has been received so far: {"count", "events"}. */
    JsonObject received() {
        JsonArray list = new JsonArray();
        for (JsonObject e : events()) {
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("events", list);
        return o;
    }

    List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static boolean hasText(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty();
    }
}
