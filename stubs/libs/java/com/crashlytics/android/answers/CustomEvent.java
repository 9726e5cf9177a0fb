// A small stand-in for Answers' CustomEvent (members the app calls only): a named event with
// string attributes in the order they were put.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    /** e.g. "BannerClick {url=https://...}". */
    @Override
    public String toString() {
        return eventName + " " + attributes;
    }
}
