package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named events with prioritised listeners: a higher priority is called first, listeners of the
 * same priority in the order they were added.
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();

    public final HashMap<String, ArrayList<Listener>> eventsMap = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public void addEventListener(String eventName, int priority, ULEvent.EventCallBack callBack) {
        ArrayList<Listener> listeners = eventsMap.computeIfAbsent(eventName, k -> new ArrayList<>());
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    public void dispatchEventWith(String eventName, Object data) {
        ArrayList<Listener> listeners = eventsMap.get(eventName);
        if (listeners == null) {
            return;
        }
        ULEvent event = new ULEvent(data);
        // A copy, so that a listener may add or remove listeners while the event runs.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.callBack.callEvent(event);
            if (event.stopped) {
                return;
            }
        }
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
