package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonValue;

/**
 * What an ad object is told by its helpers: refresh (reload) when a request timed out.
 */
public interface ULAdvCallback {
    void refresh();

    /**
     * Passes an event from a helper, with its data as any JSON value.
     */
    void onEvent(JsonValue extra);
}
