// Stand-in for Firebase's event bus: subscribe(type, executor, handler) subscribes; publish hands
// each event to the handlers of its type on their executors, as Firebase's runtime does.
package com.google.firebase.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A class holding its own subscriptions and publishing, where in Firebase Subscriber is an
 * interface and publishing belongs to Publisher.
 */
public class Subscriber {

    private final List<Object[]> subscriptions = new ArrayList<>();

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<T> handler) {
        subscriptions.add(new Object[]{type, executor, handler});
    }

    @SuppressWarnings("unchecked")
    public void publish(final Event<?> event) {
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<>(subscriptions);
        }
        for (Object[] subscription : current) {
            if (subscription[0] != event.getType())
                continue;
            final EventHandler<Object> handler = (EventHandler<Object>) subscription[2];
            ((Executor) subscription[1]).execute(() -> handler.handle((Event<Object>) event));
        }
    }
}
