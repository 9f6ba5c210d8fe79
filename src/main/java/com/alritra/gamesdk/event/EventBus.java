/*
 * Keeps a static map from event name to its handler list. publish on a name with no subscribers
 * does nothing, and handlers run synchronously on the publishing thread.
 */
package com.alritra.gamesdk.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events by name: publish calls the handlers of that name at once, in the order they subscribed.
 */
public class EventBus {
    private static final Map<String, List<EventHandler>> handlers = new ConcurrentHashMap<>();

    public static void publish(String event, Object data) {
        List<EventHandler> list = handlers.get(event);
        if (list != null) {
            for (EventHandler handler : list) {
                // A handler that throws stops the loop, so the handlers after it miss this event.
                handler.call(data);
            }
        }
    }

    public static <T> void subscribe(String event, EventHandler<T> handler) {
        List<EventHandler> list = handlers.get(event);
        if (list == null) {
            // A copy-on-write list lets a handler subscribe while publish is iterating, without
            // disturbing that loop; the new handler runs from the next publish.
            list = new CopyOnWriteArrayList<EventHandler>();
            handlers.put(event, list);
        }
        list.add(handler);
    }
}
