package app.event;

/**
 * One registered listener of an event, as DefaultEventBus keeps it.
 */
public class ListenerEntry {
    public final String eventName;
    public final EventData.EventCallback listener;
    public final int priority;
    public final boolean sticky;
    /**
     * The only mutable field. It starts false, and every other field is fixed when the entry is
     * built.
     */
    public boolean done;

    public ListenerEntry(String eventName, EventData.EventCallback listener, int priority, boolean sticky) {
        this.eventName = eventName;
        this.listener = listener;
        this.priority = priority;
        this.sticky = sticky;
    }
}
