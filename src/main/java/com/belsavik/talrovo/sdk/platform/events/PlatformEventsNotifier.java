/*
 * A platform hook the SDK hands each Event to for delivery.
 */
package com.belsavik.talrovo.sdk.platform.events;

public interface PlatformEventsNotifier {
    void notify(Event event);
}
