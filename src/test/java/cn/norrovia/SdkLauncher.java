package cn.norrovia;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonValue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the SDK from its launcher activity under Robolectric, as a game would, and prints every
 * message the SDK sends the game. Each line read from standard input goes to the SDK: a JSON
 * message {"cmd": ..., "data": {...}} to NorroViaManager.onJsonRpcCall, and "eventName {json}"
 * as an event on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Runs this class through JUnit so the Robolectric runner provides the Android environment
        // that a bare main lacks. The exit code is 0 only when the run passed.
        Result result = JUnitCore.runClasses(SdkLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // A new bus, so listeners from an earlier start in this JVM don't also print.
        DefaultEventBus.instance = null;
        DefaultEventBus.getInstance().addListener(EventData.EVENT_ON_JSON_RPC_CALL, 0, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
                System.out.println("to game: " + event.data);
            }
        });
        Robolectric.buildActivity(ULSplashActivity.class).setup();
        settle();
        System.out.println("module info: " + NorroViaManager.getModuleInfo());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines are skipped. Anything else is split at the first whitespace run: "eventX
            // {\"a\":1}" posts eventX with {"a":1}, and "eventX" alone posts null data.
            if (line.startsWith("{")) {
                NorroViaManager.onJsonRpcCall(line);
            } else if (!line.isEmpty()) {
                String[] parts = line.split("\\s+", 2);
                DefaultEventBus.getInstance().postEvent(parts[0], parts.length > 1 ? JsonValue.readFrom(parts[1]) : null);
            }
            settle();
        }
    }

    /** Runs the main looper for a while, so replies from the network and delayed work arrive. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms give about two seconds of real time, with the looper drained every
        // round.
        for (int i = 0; i < 40; i++) {
            SdkTestSupport.idle();
            Thread.sleep(50);
        }
    }
}
