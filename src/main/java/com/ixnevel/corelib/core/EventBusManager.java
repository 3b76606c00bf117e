package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: screens register while they live, and every posted event reaches each of
 * them on the main thread, in the order they registered.
 */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public interface OnEventListener {
        void onEventHandler(MessageEvent event);
    }

    public void register(OnEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnEventListener listener) {
        listeners.remove(listener);
    }

    /** Delivers at once when posted on the main thread, else posts the delivery to it. */
    public void post(MessageEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(MessageEvent event) {
        for (OnEventListener listener : listeners) {
            listener.onEventHandler(event);
        }
    }

    /** An event: its type code and up to two values that go with it. */
    public static class MessageEvent {
        public int eventType;
        public Object data;
        public Object data2;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this(eventType);
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this(eventType, data);
            this.data2 = data2;
        }
    }
}
