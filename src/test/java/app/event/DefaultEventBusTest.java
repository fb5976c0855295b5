/*
 * Tests DefaultEventBus through its listener API. The tests cover order by priority and then by
 * registration, sticky listeners that run on only one post, and abort stopping lower-priority
 * listeners. They also cover removing a listener or re-posting during a dispatch, rejecting
 * duplicate and too-low priorities, and hasListeners tracking. Each callback appends its name to
 * calls, and each test compares that order.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DefaultEventBusTest {
    private final DefaultEventBus bus = new DefaultEventBus();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a callback that records its name and, when asked, aborts the event so lower-priority
     * listeners are skipped.
     */
    private EventData.EventCallback record(final String name, final boolean abort) {
        return new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
                calls.add(name);
                if (abort) {
                    event.abort();
                }
            }
        };
    }

    @Test
    public void listenersRunByPriorityThenRegistrationOrder() {
        bus.addListener("e", 3, record("a3", false));
        bus.addListener("e", 5, record("b5", false));
        bus.addListener("e", 3, record("c3", false));
        bus.addListener("e", 4, record("d4", false));
        assertTrue(bus.postEvent("e", null));
        // Higher priority runs first: 5, then 4, then the two priority-3 listeners in the order
        // they were added.
        assertEquals(List.of("b5", "d4", "a3", "c3"), calls);
    }

    @Test
    public void stickyListenerRunsOnceAndAbortStopsLowerOnes() {
        bus.addStickyListener("e", 2, record("sticky", false));
        bus.addListener("e", 1, record("aborting", true));
        bus.addListener("e", 0, record("low", false));
        bus.postEvent("e", null);
        bus.postEvent("e", null);
        // The sticky listener runs only on the first post. The priority-1 listener aborts on both
        // posts, so "low" never runs.
        assertEquals(List.of("sticky", "aborting", "aborting"), calls);
    }

    @Test
    public void aListenerLeavingOrAStickyRepostDuringADispatchSkipsNoOther() {
        bus.addListener("e", 2, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
                calls.add("leaving");
                bus.removeListener("e", this);
            }
        });
        bus.addListener("e", 1, record("next", false));
        bus.postEvent("e", null);
        bus.addStickyListener("e", 2, event -> {
            calls.add("sticky");
            bus.postEvent("e", null);
        });
        bus.postEvent("e", null);
        // The first post runs "leaving", which removes itself, and "next" still runs. The second
        // post runs "sticky", whose nested post finds the sticky one gone and runs only "next".
        // The outer dispatch then goes on to run "next" again.
        assertEquals(List.of("leaving", "next", "sticky", "next", "next"), calls);
    }

    @Test
    public void duplicateAndTooLowPriorityAreRejected() {
        EventData.EventCallback callback = record("a", false);
        assertTrue(bus.addListener("e", callback, 0, false));
        // The same callback for the same event is refused even under a different priority.
        assertFalse(bus.addListener("e", callback, 4, false));
        // A priority of -2 is refused, so nothing is registered under "other".
        assertFalse(bus.addListener("other", record("b", false), -2, false));
        assertFalse(bus.hasListeners("other"));
        bus.postEvent("e", null);
        assertEquals(List.of("a"), calls);
    }

    @Test
    public void hasListenersOnlyWhileOneIsRegistered() {
        EventData.EventCallback callback = record("a", false);
        assertFalse(bus.hasListeners("e"));
        bus.addListener("e", 0, callback);
        assertTrue(bus.hasListeners("e"));
        bus.removeListener("e", callback);
        assertFalse(bus.hasListeners("e"));
        // postEvent returns false when no listener is registered for the event.
        assertFalse(bus.postEvent("e", null));

        bus.addListener("e", 0, callback);
        // removeEntry takes the stored entry itself, read here from the package-visible
        // listenersByEvent map.
        bus.removeEntry("e", bus.listenersByEvent.get("e").get(0));
        assertFalse(bus.hasListeners("e"));
        assertTrue(calls.isEmpty());
    }
}
