package com.quadelix.app.model.base;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Additional data of a push. data holds "sparkd", the id of the spark the event is about.
 */
public class NotificationData {
    private Event event;
    private JsonObject data;
    private boolean isActive;

    /**
     * Sent as the constant names. An unknown value is read as a null event.
     */
    public enum Event {
        NEW_SPARKD, UPDATE_SPARKD_STATUS, UPDATE_SPARKD_LEVEL, NEW_ANSWER, NEW_QUESTION
    }

    public Event getEvent() {
        return event;
    }

    public JsonObject getData() {
        return data;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
