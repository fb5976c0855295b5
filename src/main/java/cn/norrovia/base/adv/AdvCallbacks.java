package cn.norrovia.base.adv;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Ad results to the game: each is the command "/c/showAdvResult" with the ad's key, what
 * happened, the message and the data the show was requested with.
 */
public class AdvCallbacks {
    public enum AdvType {splash, banner, video, interVideo}

    public enum AdvStyle {interstitial}

    public static final int noRewardCode = -1;
    public static final String MSG_CACHED = "adv cached";

    /**
     * Every result goes through JsonRpcCall, so it reaches the game on the main thread from any
     * thread.
     */
    private static void send(String advKey, String result, String msg, JsonValue data) {
        NorroViaManager.JsonRpcCall("/c/showAdvResult", result(advKey, result, msg, data));
    }

    private static JsonObject result(String advKey, String result, String msg, JsonValue data) {
        JsonObject message = new JsonObject();
        message.set("advKey", advKey);
        message.set("result", result);
        message.set("msg", msg);
        // A null data becomes an empty object, so the game always receives an object here.
        message.set("data", data == null ? new JsonObject() : data);
        return message;
    }

    public static void reportLoadSuccess(String advKey) {
        // No message and empty data.
        send(advKey, "loaded", null, null);
    }

    public static void reportLoadFail(String advKey, String msg) {
        send(advKey, "loadFailed", msg, null);
    }

    public static void notifyShowStart(String advKey) {
        send(advKey, "showStarted", null, null);
    }

    public static void reportShow(String advKey, String msg, JsonObject data) {
        send(advKey, "shown", msg, data);
    }

    public static void notifyShowFailure(String advKey, String msg, JsonObject data) {
        send(advKey, "showFailed", msg, data);
    }

    /**
     * The extra object (none in these files) is not part of the result.
     */
    public static void reportClick(String advKey, String msg, JsonObject extra, JsonObject data) {
        send(advKey, "clicked", msg, data);
    }

    public static void reportAdvClose(String advKey, JsonObject data) {
        send(advKey, "closed", null, data);
    }

    /**
     * As in reportClick, extra is left out of the result.
     */
    public static void reportReward(String advKey, String msg, JsonObject extra, JsonObject data) {
        send(advKey, "rewarded", msg, data);
    }

    public static void reportNoReward(String advKey, int code, String msg, JsonObject data) {
        // Only notRewarded and closeResult add a "code" field, set on the message after it is
        // built.
        NorroViaManager.JsonRpcCall("/c/showAdvResult", result(advKey, "notRewarded", msg, data).set("code", code));
    }

    public static void onAdvCached(String advKey, String msg, JsonObject data) {
        send(advKey, "cached", msg, data);
    }

    /**
     * The answer to a request to close an ad: its data, a code (1 closed) and a message.
     */
    public static void sendCloseResult(JsonValue request, int code, String msg) {
        // The key is null here. The close request goes back as data, and a null request becomes an
        // empty object.
        NorroViaManager.JsonRpcCall("/c/showAdvResult", result(null, "closeResult", msg, request).set("code", code));
    }

    /**
     * An ad came on screen or went off it, and a load failed: kept in the ad event record.
     */
    public static void onShowStart() {
        // These three only go to the local event record and never to the game.
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent("AdvCallbacks", "onShowStart"));
    }

    public static void onShowEnd() {
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent("AdvCallbacks", "onShowEnd"));
    }

    public static void onLoadFail(String advKey) {
        // For example, key "ULAdvHuaweiBanner_123" is recorded as
        // "AdvCallbacks|onLoadFail|ULAdvHuaweiBanner_123".
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent("AdvCallbacks", "onLoadFail", advKey));
    }
}
