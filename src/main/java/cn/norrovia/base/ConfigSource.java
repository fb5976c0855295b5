package cn.norrovia.base;

import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.PrefsHelper;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The layers of the configuration: the bundled default cop, the remote cop and the cover cop kept
 * in preferences. The effective cop is the configuration in use, merged once at start by ULConfig.
 */
public class ConfigSource {
    private static final String TAG = "ConfigSource";
    private static final String DEFAULT_COP_FILE = "ul_config.json";
    private static final String SP_NAME = "ul_cop_config";
    private static final String KEY_REMOTE_COP = "remoteCop";
    private static final String KEY_COVER_COP = "coverCop";

    public static JsonObject getDefaultCop() {
        // The default cop ships in the app's assets. A missing or unreadable file, or content that
        // is not an object, gives an empty object rather than null.
        try (InputStream in = NorroVia.getApplication().getAssets().open(DEFAULT_COP_FILE)) {
            return JsonUtil.asObject(JsonUtil.readStream(in), new JsonObject());
        } catch (IOException e) {
            Logger.error(TAG, "no " + DEFAULT_COP_FILE + ": " + e.getMessage());
            return new JsonObject();
        }
    }

    public static JsonObject getRemoteCop() {
        return readCop(KEY_REMOTE_COP);
    }

    public static JsonObject getCoverCop() {
        return readCop(KEY_COVER_COP);
    }

    /**
     * Keeps the cover cop for the next start; null removes it.
     */
    public static void setCoverCop(JsonObject cop) {
        if (cop == null) {
            PrefsHelper.getInstance().remove(NorroVia.getApplication(), SP_NAME, KEY_COVER_COP);
        } else {
            // Stored as JSON text. ULConfig reads it only at load, so a change takes effect on the
            // next start.
            PrefsHelper.getInstance().putString(NorroVia.getApplication(), SP_NAME, KEY_COVER_COP, cop.toString());
        }
    }

    /**
     * The merged configuration as of the last ULConfig.load. Later setCoverCop calls do not change
     * it.
     */
    public static JsonObject getEffectiveCop() {
        return ULConfig.getConfig();
    }

    /**
     * Unlike the default cop, this gives null when nothing is stored or the text is not a JSON
     * object.
     */
    private static JsonObject readCop(String key) {
        String text = PrefsHelper.getInstance().getString(NorroVia.getApplication(), SP_NAME, key, null);
        return text == null ? null : JsonUtil.asObject(JsonUtil.parseObject(text), null);
    }
}
