package cn.norrovia.base;

import cn.norrovia.utils.JsonUtil;

import com.eclipsesource.json.JsonObject;

/**
 * The effective configuration (cop), read once at start.
 */
public class ULConfig {
    private static JsonObject config = new JsonObject();

    static void load() {
        config = ConfigSource.getEffectiveCop();
    }

    public static JsonObject getConfig() {
        return config;
    }

    public static String getGameId() {
        return JsonUtil.getString(config, "s_prj_id", "");
    }
}
