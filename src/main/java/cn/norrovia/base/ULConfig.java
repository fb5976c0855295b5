package cn.norrovia.base;

import cn.norrovia.utils.JsonUtil;

import com.eclipsesource.json.JsonObject;

/**
 * The effective configuration (cop), read once at start: the default cop, overlaid by the remote
 * cop, overlaid by the cover cop.
 */
public class ULConfig {
    /**
     * Empty until load. load replaces the object instead of changing it.
     */
    private static JsonObject config = new JsonObject();

    static void load() {
        // mergeObjects lays its first argument over its second and returns the second
        JsonObject cop = JsonUtil.mergeObjects(ConfigSource.getRemoteCop(), ConfigSource.getDefaultCop(), true);
        // Cover overrides remote, which overrides default.
        config = JsonUtil.mergeObjects(ConfigSource.getCoverCop(), cop, true);
    }

    public static JsonObject getConfig() {
        return config;
    }

    public static String getGameId() {
        // Empty when no "s_prj_id" is configured.
        return JsonUtil.getString(config, "s_prj_id", "");
    }
}
