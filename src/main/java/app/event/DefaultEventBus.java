/*
 * Keeps, per event name, a list of callbacks sorted from highest to lowest priority, and calls
 * them in that order when an event with that name is posted. addListener rejects priorities below
 * -1 and any callback already in the list. Dispatch walks a snapshot of the list, stops once a
 * callback aborts the event, then drops entries marked done; sticky entries are marked on their
 * first run, so they fire once. Each path that empties a list also removes its map key.
 */
package app.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultEventBus implements EventBus {
    public static DefaultEventBus instance;

    public static DefaultEventBus getInstance() {
        // The first call creates the shared bus; later calls return that same object for as long
        // as the static field holds it.
        if (instance == null) {
            instance = new DefaultEventBus();
        }
        return instance;
    }

    public Object payload;


    DefaultEventBus() {
    }

    /**
     * 按事件名保存的监听列表，按优先级从高到低排列
     */
    public Map<String, ArrayList<ListenerEntry>> listenersByEvent = new HashMap<>();

    /**
     * 添加监听
     */
    @Override
    public void addListener(String eventName, int priority, EventData.EventCallback listener) {
        // Delegates with isSticky false and drops the boolean result, so a rejected registration
        // fails silently.
        addListener(eventName, listener, priority, false);
    }

    /**
     * 添加监听（仅接收一次）
     */
    @Override
    public void addStickyListener(String eventName, int priority, EventData.EventCallback listener) {
        // Same path with isSticky true, so the entry is marked done on its first dispatch and
        // removed after that pass.
        addListener(eventName, listener, priority, true);
    }

    @Override
    public boolean hasListeners(String eventName) {
        // Every path that empties a list also drops its key, so a present key means at least one
        // entry is still registered.
        return listenersByEvent.containsKey(eventName);
    }

    @Override
    public boolean hasStickyEvent(String eventName) {
        return false;
    }

    /**
     * 移除监听
     */
    @Override
    public void removeEntry(String eventName, ListenerEntry entry) {
        ArrayList<ListenerEntry> listenerList = listenersByEvent.get(eventName);
        if (listenerList == null) {
            return;
        }
        if (listenerList.contains(entry)) {
            listenerList.remove(entry);
        }
        if (listenerList.size() == 0) {
            listenersByEvent.remove(eventName);
        }
    }

    /**
     * 发送事件
     */
    @Override
    public boolean postEvent(EventData event) {
        return dispatchEvent(event);
    }

    /**
     * 添加监听，已注册过的监听返回 false
     */
    boolean addListener(String eventName, EventData.EventCallback listener, int priority, boolean isSticky) {
        // Priorities of -1 and above are accepted; -2 or lower returns false before any list is
        // created.
        if (priority < -1) {
            return false;
        }
        ArrayList<ListenerEntry> listenerList = listenersByEvent.get(eventName);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            listenersByEvent.put(eventName, listenerList);
        }

        // insertIndex becomes the first position holding a strictly lower priority, so equal
        // priorities keep registration order: with 5, 3, 3, 0 a new 3 gets index 3, giving 5, 3,
        // 3, 3, 0. If no entry is lower it stays -1 and the entry is appended.
        int insertIndex = -1;
        final int size = listenerList.size();
        for (int i = 0; i < size; ++i) {
            ListenerEntry registered = listenerList.get(i);
            // Identity check across the whole list, which is why the loop runs on after
            // insertIndex is found; a repeat registration keeps its old priority and stickiness.
            if (registered.listener == listener) {
                return false;
            }
            if (insertIndex == -1 && registered.priority < priority) {
                insertIndex = i;
            }
        }
        ListenerEntry entry = new ListenerEntry(eventName, listener, priority, isSticky);
        if (insertIndex != -1) {
            listenerList.add(insertIndex, entry);
        } else {
            listenerList.add(entry);
        }

        return true;
    }

    public boolean postEvent(String eventName, Object data) {
        return dispatchEvent(new EventData(eventName, false, data));
    }


    /**
     * 分发事件
     * @param event 事件
     */
    boolean dispatchEvent(EventData event) {
        final ArrayList<ListenerEntry> listenerList = listenersByEvent.get(event.eventName);
        if (listenerList == null) {
            return false;
        }
        // The pass runs over a copy, so a listener that removes entries or reposts the event shifts
        // none of the others. Entries added during this pass are not called until a later post.
        final ArrayList<ListenerEntry> passList = new ArrayList<>(listenerList);
        int totalListener = passList.size();
        if (totalListener == 0) {
            return false;
        }

        boolean success = false;

        for (int i = 0; i < totalListener; ++i) {
            final ListenerEntry entry = passList.get(i);
            // The snapshot shares entry objects with the live list, so a sticky entry already run
            // by a nested post of this name is skipped here.
            if (entry.done) {
                continue;
            }

            // Marked before the call so a repost from inside this callback does not run it a
            // second time.
            if (entry.sticky) {
                entry.done = true;
            }

            EventData.EventCallback listener = entry.listener;
            if (listener != null) {
                listener.onEvent(event);
                // True only when at least one callback actually ran.
                success = true;
            }
            // Checked after the call, so the aborting listener finishes and only the entries after
            // it are skipped.
            if (event.aborted) {
                break;
            }
        }

        // Walks the live list rather than the snapshot, so entries marked done by nested posts are
        // removed too.
        for (Iterator<ListenerEntry> iterator = listenerList.iterator(); iterator.hasNext();) {
            ListenerEntry entry = iterator.next();
            if (entry.done) {
                iterator.remove();
            }
        }
        if (listenerList.size() == 0) {
            listenersByEvent.remove(event.eventName);
        }

        return success;
    }

    /**
     * 移除监听
     */
    public void removeListener(String eventName, EventData.EventCallback listener) {
        ArrayList<ListenerEntry> listenerList = listenersByEvent.get(eventName);
        if (listenerList == null) {
            return;
        }
        for (Iterator<ListenerEntry> iterator = listenerList.iterator(); iterator.hasNext();) {
            ListenerEntry entry = iterator.next();
            // Compares by identity; since addListener refuses duplicates, this removes at most one
            // entry.
            if (entry.listener == listener) {
                iterator.remove();
            }
        }
        if (listenerList.size() == 0) {
            listenersByEvent.remove(eventName);
        }
    }
}
