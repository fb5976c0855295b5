package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK from the launcher activity as a game would, with a cover cop kept where the SDK
 * keeps it, and records every message the SDK sends the game.
 */
public class SdkTestSupport {
    public final List<JsonObject> messages = new ArrayList<>();
    public ActivityController<ULSplashActivity> controller;

    /**
     * A null coverCop leaves any cover cop already stored in place.
     */
    public ULSplashActivity start(JsonObject coverCop) {
        if (coverCop != null) {
            // commit writes synchronously, so the value is stored before the activity reads it at
            // start.
            RuntimeEnvironment.getApplication().getSharedPreferences("ul_cop_config", 0).edit()
                    .putString("coverCop", coverCop.toString()).commit();
        }
        // A new bus for each start, so messages holds only this run's messages.
        DefaultEventBus.instance = null;
        DefaultEventBus.getInstance().addListener(EventData.EVENT_ON_JSON_RPC_CALL, 0, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
                messages.add((JsonObject) event.data);
            }
        });
        controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        // Runs tasks due on the main looper now. Delayed tasks that aren't yet due stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The data of the first message with this command, waiting up to five seconds for it.
     */
    public JsonObject await(String cmd) throws InterruptedException {
        // 500 rounds of 10 ms is about five seconds.
        for (int i = 0; i < 500; i++) {
            idle();
            JsonObject found = find(cmd);
            if (found != null) {
                return found;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no message " + cmd + " in " + messages);
    }

    public JsonObject find(String cmd) {
        for (JsonObject message : messages) {
            if (cmd.equals(message.get("cmd").asString())) {
                // Data that isn't an object is returned as an empty object.
                return message.get("data").isObject() ? message.get("data").asObject() : new JsonObject();
            }
        }
        return null;
    }
}
