// Stand-in for Firebase's event bus: a(type, executor, handler) subscribes; publish hands each event
// to the handlers of its type on their executors, as Firebase's runtime does.
package com.google.firebase.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class d {

    private final List<Object[]> subscriptions = new ArrayList<>();

    public synchronized <T> void a(Class<T> type, Executor executor, b<T> handler) {
        subscriptions.add(new Object[]{type, executor, handler});
    }

    @SuppressWarnings("unchecked")
    public void publish(final a<?> event) {
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<>(subscriptions);
        }
        for (Object[] subscription : current) {
            if (subscription[0] != event.a())
                continue;
            final b<Object> handler = (b<Object>) subscription[2];
            ((Executor) subscription[1]).execute(() -> handler.a((a<Object>) event));
        }
    }
}
