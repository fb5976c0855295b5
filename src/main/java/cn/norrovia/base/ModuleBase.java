package cn.norrovia.base;

import android.content.Intent;

import com.eclipsesource.json.JsonObject;

import cn.norrovia.utils.ULTool;

/**
 * Base of every SDK module. NorroViaManager creates the modules that the configuration names, hands
 * each its configuration section and calls its hooks; the hooks do nothing unless overridden.
 */
public abstract class ModuleBase {
    /**
     * The module's own section of the configuration.
     */
    public JsonObject moduleConfig = new JsonObject();

    public void onInitModule() {
    }

    public void onDisposeModule() {
    }

    public void release() {
    }

    /**
     * A message from the game, {"cmd": ..., "data": ...}.
     */
    public String onJsonRpcCall(String message) {
        // NorroViaManager.onJsonRpcCall drops whatever this returns.
        return null;
    }

    public String onSyncJsonRpcCall(String message) {
        return null;
    }

    /**
     * Adds what the game should know of this module to the shared info object.
     */
    public JsonObject addModuleInfo(JsonObject info) {
        // NorroViaManager.getModuleInfo ignores the return value, so a module must write into info
        // itself.
        return null;
    }

    public JsonObject handleRequest(JsonObject request) {
        return null;
    }

    public String getParam(String key) {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Closes the loading dialog and tells the game the login status ("succ", "fail", "skip").
     */
    public static void reportStatus(String status) {
        // The dialog is hidden before the game is told, so no loading dialog is left open once the
        // status arrives.
        ULTool.hideLoadingDialog();
        JsonObject data = new JsonObject();
        data.set("status", status);
        // Goes through NorroViaManager, so the status reaches the game on the main thread from any
        // caller thread.
        NorroViaManager.JsonRpcCall("/c/loginStatus", data);
    }

    public static void showLoading() {
        // Needs NorroViaManager.init to have run; before that the activity is null.
        ULTool.showLoadingDialog(NorroViaManager.getActivity());
    }
}
