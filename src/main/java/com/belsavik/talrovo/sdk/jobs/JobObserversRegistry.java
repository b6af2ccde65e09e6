/*
 * Keeps the Disposable of each in-flight job observer so that every job delivering to a given
 * listener can be cancelled. Every method is synchronized because observers register and
 * unregister on scheduler threads, while removal may come from another thread.
 */
package com.belsavik.talrovo.sdk.jobs;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class JobObserversRegistry {

    /**
     * JobObserver keeps Object's equals and hashCode, so each observer instance is its own key.
     */
    private final Map<JobObserver<?>, Disposable> subscriptions = new HashMap<>();

    synchronized void register(
            final JobObserver<?> jobObserver,
            final Disposable disposable) {
        subscriptions.put(jobObserver, disposable);
    }

    synchronized void unregister(final JobObserver<?> jobObserver) {
        subscriptions.remove(jobObserver);
    }

    /**
     * Disposing stops the pending delivery to the listener. The iterator's remove drops entries
     * during the loop without a ConcurrentModificationException. Listeners are matched with
     * equals.
     */
    synchronized void removeJobExecutedListener(final OnJobExecutedListener jobExecutedListener) {
        final Iterator<Map.Entry<JobObserver<?>, Disposable>> entryIterator = subscriptions.entrySet().iterator();
        while (entryIterator.hasNext()) {
            final Map.Entry<JobObserver<?>, Disposable> entry = entryIterator.next();
            final JobObserver<?> jobObserver = entry.getKey();
            if (jobObserver.getJobExecutedListener().equals(jobExecutedListener)) {
                entry.getValue().dispose();
                entryIterator.remove();
            }
        }
    }

    synchronized boolean isRegistered(final JobObserver<?> jobObserver) {
        return subscriptions.containsKey(jobObserver);
    }

}
