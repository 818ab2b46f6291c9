/*
 * Keeps handlers, each paired with the executor that will run it, in a map keyed by event class,
 * though only AppEvent.class is ever used as a key. While pendingEvents is non-null, a published
 * event is only queued, until enqueueBlockingEvents publishes the queue and ends the queueing;
 * otherwise each handler gets the event on its own executor. The object's
 * monitor guards both subscribers and pendingEvents, and handlers are dispatched after that lock
 * is released.
 */
package app.inject;

import androidx.lifecycle.b0_2;

import bus.ErrorInfo;
import bus.Publisher;
import bus.Subscriber;
import event.AppEvent;
import executor.DefaultExecutor;
import handler.EventHandler;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class EventBus implements Subscriber, Publisher {
    public final HashMap subscribers = new HashMap();
    public ArrayDeque pendingEvents = new ArrayDeque();
    public final DefaultExecutor executor = DefaultExecutor.INSTANCE;

    @Override
    public final void publish(ErrorInfo errorInfo) {
        // Throws NullPointerException on a null event before anything is queued or dispatched.
        errorInfo.getClass();
        synchronized (this) {
            ArrayDeque arrayDeque = this.pendingEvents;
            if (arrayDeque != null) {
                arrayDeque.add(errorInfo);
                return;
            }
        }
        Set<Map.Entry<EventHandler, Executor>> set;
        synchronized (this) {
            Map map = (Map) this.subscribers.get(AppEvent.class);
            // Takes the entry view under the lock but iterates it outside; iterating a
            // ConcurrentHashMap view does not throw ConcurrentModificationException if handlers
            // change meanwhile.
            set = map == null ? Collections.EMPTY_SET : map.entrySet();
        }
        for (Map.Entry<EventHandler, Executor> entry : set) {
            entry.getValue().execute(new b0_2(entry, errorInfo));
        }
    }

    /**
     * Ends the start-up phase: the events queued so far go to the handlers subscribed by now, and
     * from then on publish dispatches at once.
     */
    public final void enqueueBlockingEvents() {
        ArrayDeque queued;
        synchronized (this) {
            queued = this.pendingEvents;
            this.pendingEvents = null;
        }
        if (queued != null) {
            for (Object event : queued) {
                publish((ErrorInfo) event);
            }
        }
    }

    public final void subscribe(EventHandler handler) {
        DefaultExecutor sharedExecutor = this.executor;
        synchronized (this) {
            sharedExecutor.getClass();
            if (!this.subscribers.containsKey(AppEvent.class)) {
                this.subscribers.put(AppEvent.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.subscribers.get(AppEvent.class)).put(handler, sharedExecutor);
        }
    }

    public final void unsubscribe(EventHandler handler) {
        synchronized (this) {
            handler.getClass();
            if (this.subscribers.containsKey(AppEvent.class)) {
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.subscribers.get(AppEvent.class);
                concurrentHashMap.remove(handler);
                // Removing the empty inner map lets the containsKey check in subscribe create a
                // fresh map later.
                if (concurrentHashMap.isEmpty()) {
                    this.subscribers.remove(AppEvent.class);
                }
            }
        }
    }
}
