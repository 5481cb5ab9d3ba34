// Stand-in for Answers' ContentViewEvent (Crashlytics/Answers, not served by Maven Central): a
// content name and custom attributes, set in a chain.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {
    private String contentName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return contentName + " " + attributes;
    }
}
