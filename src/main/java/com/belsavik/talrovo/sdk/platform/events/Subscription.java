package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.disposables.Disposable;

/**
 * A subscription to events; cancel it to stop receiving them.
 */
public class Subscription {

    private final Disposable disposable;

    Subscription(Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        disposable.dispose();
    }
}
