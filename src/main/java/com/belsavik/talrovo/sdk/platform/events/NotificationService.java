package com.belsavik.talrovo.sdk.platform.events;

/**
 * This is the public entry for subscribing. EventBus.subscribe is package-private, so code outside
 * this package subscribes through here.
 */
public class NotificationService {

    private final EventBus eventBus;

    public NotificationService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Subscribe to the given event, with the given callback
     *
     * @param event The event that you want to subscribe to.
     * @param eventCallback The callback that will be notified when the event is raised.
     *
     * @return A Subscription object. Call `cancel()` on it to halt further receipt of new
     * events.
     *
     * The `EventCallback` will always be called on the Main Thread (also known as the UI or GUI thread).
     *
     * Use this method to receive real-time information on events in TalroVo happening whilst the
     * app is running.
     *
     * Make sure to call `cancel()` when you are no longer interested in getting notified to
     * avoid your callback being called either repeatedly or on an object that no longer exists
     * (thus causing a crash.)
     */
    public <T extends Event> Subscription subscribe(Class<T> event, EventCallback<T> eventCallback) {
        // Each call makes an independent subscription. Subscribing twice with one callback
        // delivers every matching event twice until both are unsubscribed.
        return eventBus.subscribe(event, eventCallback);
    }
}
