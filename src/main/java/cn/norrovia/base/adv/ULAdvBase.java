package cn.norrovia.base.adv;

import cn.norrovia.base.ModuleBase;

import com.eclipsesource.json.JsonObject;

/**
 * Base of an ad module: it listens for the game's show events and can put its ad objects in test
 * mode. The hooks do nothing unless overridden.
 */
public abstract class ULAdvBase extends ModuleBase {
    public void registerEvents() {
    }

    public void setModuleTestMode(boolean isTest) {
    }

    /**
     * Null unless overridden; the same holds for getExtraInfo and processRequest below, so callers
     * must allow for null.
     */
    public String getInfo(String moduleClassName) {
        return null;
    }

    public String getExtraInfo(String key) {
        return null;
    }

    public JsonObject processRequest(JsonObject request) {
        return null;
    }

    public void onDestroy() {
    }
}
