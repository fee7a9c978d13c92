package com.moengage.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engagement SDK's event properties (com.moengage.* is served by no registry
 * here), with only what the app calls: addAttribute(value, name), which keeps the attributes of
 * one event, and whether the event is interactive (it is unless set).
 */
public final class Properties {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    /** Whether the event counts as a user interaction (the SDK's own in-app events do not). */
    private boolean interactive = true;

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public Properties addAttribute(Object value, String name) {
        attributes.put(name, value);
        return this;
    }

    /** The same flag as [getInteractive], under the name the push code uses. */
    public boolean isEnabled() {
        return interactive;
    }

    public void setEnabled(boolean enabled) {
        this.interactive = enabled;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean getInteractive() {
        return interactive;
    }
}
