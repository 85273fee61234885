/*
 * Wraps the process-wide default EventBus. The lazily created instance installs that bus once with
 * quiet settings, and post, register and unregister pass straight through to it.
 */
package com.quadelix.app.backend.manager;

import com.quadelix.app.model.Sparkd;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton wrapper around the default EventBus
 */
public class EventBusManager {
    private static final String TAG = EventBusManager.class.getSimpleName();
    private static EventBusManager mInstance;

    private EventBus mEventBus;

    public static EventBusManager getInstance() {
        if (mInstance == null) {
            mInstance = new EventBusManager();
        }
        return mInstance;
    }

    /**
     * installDefaultEventBus throws if a default bus is already installed, so a second
     * construction through this public constructor fails. Obtain the instance through getInstance.
     */
    public EventBusManager() {
        init();
    }

    private void init() {
        // Posts with no subscriber are neither logged nor turned into a NoSubscriberEvent, and
        // exceptions thrown inside subscribers are not rethrown to the poster.
        mEventBus = EventBus.builder().logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    public void post(Object object) {
        mEventBus.post(object);
    }

    /**
     * Behaves like post(Object); an argument typed as Sparkd selects this overload.
     */
    public void post(Sparkd object) {
        mEventBus.post(object);
    }

    public void register(Object subscriber) {
        mEventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }
}
