package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * This class abstracts the details of RxJava away from the rest of the Java code.
 */
public class EventBus implements PlatformEventsNotifier {
    /**
     * PublishSubject only delivers events raised after a subscriber joins. Nothing is replayed to
     * late subscribers.
     */
    private final PublishSubject<Event> publishSubject;

    public EventBus() {
        this.publishSubject = PublishSubject.create();
    }

    /**
     * Subscribe the given object to the given events. This will receive events on the main thread.
     */
    <T extends Event> Subscription subscribe(Class<T> eventToObserve, EventCallback<T> eventCallback) {
        Disposable disposable = publishSubject
                .ofType(eventToObserve)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventConsumer<T>(eventCallback));
        return new Subscription(disposable);
    }

    /**
     * Notify relevant subscribers of the given new event.
     */
    @Override
    public void notify(Event event) {
        // With no subscribers, the event is dropped.
        publishSubject.onNext(event);
    }
}
