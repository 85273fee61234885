// Stand-in for Fabric Answers' ShareEvent.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps method, content name and type in insertion order for toString.
 */
public class ShareEvent {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public ShareEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        attributes.put("contentType", contentType);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
