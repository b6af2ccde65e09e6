package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.functions.Consumer;

/**
 * Passes each event of the subscription on to the app's callback.
 */
class EventConsumer<T extends Event> implements Consumer<T> {

    private final EventCallback<T> eventCallback;

    EventConsumer(EventCallback<T> eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void accept(T event) {
        eventCallback.onEvent(event);
    }
}
