package cn.norrovia.module.sdk;

import com.eclipsesource.json.JsonObject;

/**
 * Holds the Huawei module's configuration section and its pay configuration.
 */
public class HuaweiConfig {
    /**
     * Package-private, so classes in this package read them directly. Both are null until set.
     */
    static JsonObject moduleConfig;
    static JsonObject payConfig;

    public static void setModuleConfig(JsonObject config) {
        moduleConfig = config;
    }

    public static void setPayConfig(JsonObject config) {
        payConfig = config;
    }
}
