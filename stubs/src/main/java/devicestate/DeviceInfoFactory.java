package devicestate;

import org.json.JSONObject;

/**
 * Stand-in for the engagement SDK's device event data (served by no registry here). The four
 * values are the SDK's own counters, which no code of the app reads, so the object starts empty
 * and the caller adds its own fields.
 */
public final class DeviceInfoFactory {
    private DeviceInfoFactory() {
    }

    public static JSONObject create(int first, int second, int third, int fourth) {
        return new JSONObject();
    }
}
