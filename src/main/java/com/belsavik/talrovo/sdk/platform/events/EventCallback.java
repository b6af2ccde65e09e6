/*
 * The app implements this to receive events of one type T. EventConsumer forwards each event to
 * it.
 */
package com.belsavik.talrovo.sdk.platform.events;

public interface EventCallback<T extends Event> {
    void onEvent(T event);
}
