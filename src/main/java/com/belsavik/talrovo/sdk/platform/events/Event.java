package com.belsavik.talrovo.sdk.platform.events;

/**
 * Something that happened in the SDK that the app can subscribe to.
 */
public interface Event {
}
