package app.event;

/**
 * The bus that modules and the game post events on and listen to.
 */
public interface EventBus {
    /**
     * Listeners are kept per event name. The priority is handed to the implementation with each
     * listener.
     */
    void addListener(String eventName, int priority, EventData.EventCallback listener);

    void addStickyListener(String eventName, int priority, EventData.EventCallback listener);

    boolean hasListeners(String eventName);

    boolean hasStickyEvent(String eventName);

    void removeEntry(String eventName, ListenerEntry entry);

    boolean postEvent(EventData event);
}
