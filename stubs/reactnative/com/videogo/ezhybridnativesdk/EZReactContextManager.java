// Stand-in for the hybrid SDK's EZReactContextManager (com.videogo.ezhybridnativesdk): sends an event to the
// JavaScript side of the running React instance. No JavaScript engine runs in this build; the events sent
// are kept in order for whoever listens (the host's event listener).
package com.videogo.ezhybridnativesdk;

import com.facebook.react.bridge.WritableMap;
import java.util.ArrayList;
import java.util.List;

public class EZReactContextManager {
    public interface EventListener {
        void onEvent(String eventName, WritableMap params);
    }

    private static final List<EventListener> listeners = new ArrayList<>();

    public static synchronized void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public static synchronized void sendEvent(String eventName, WritableMap params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(eventName, params);
        }
    }
}
