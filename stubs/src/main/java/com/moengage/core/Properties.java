package com.moengage.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engagement SDK's event properties (com.moengage.* is served by no registry
 * here), with only what the app calls: addAttribute(value, name), which keeps the attributes of
 * one event, and whether the event counts as a user interaction (isEnabled; the SDK's own
 * events set it false).
 */
public final class Properties {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private boolean enabled = true;

    public Properties addAttribute(Object value, String name) {
        attributes.put(name, value);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
