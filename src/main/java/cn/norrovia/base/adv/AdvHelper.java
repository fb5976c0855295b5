package cn.norrovia.base.adv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad registry: each ad module's ad objects, and each object by its key, module simple name +
 * ad type with its first letter upper-cased + "_" + slot id (for example "ULAdvHuaweiBanner_123").
 */
public class AdvHelper {
    /**
     * Public and mutable. It is cleared together with the key map on every init.
     */
    public static final Map<String, ArrayList<ULAdvObjectBase>> advObjectMap = new HashMap<>();
    private static final Map<String, AdvObject> advObjects = new HashMap<>();

    public static void register(String moduleName, ULAdvObjectBase advObject) {
        if (!advObjectMap.containsKey(moduleName)) {
            advObjectMap.put(moduleName, new ArrayList<ULAdvObjectBase>());
        }
        advObjectMap.get(moduleName).add(advObject);
        String type = advObject.getAdvType();
        // The ad type must not be empty. A later object with the same key replaces the earlier one
        // for lookup but stays in its module's list.
        advObjects.put(moduleName + type.substring(0, 1).toUpperCase() + type.substring(1) + "_" + advObject.getAdvId(), advObject);
    }

    public static void clear() {
        advObjectMap.clear();
        advObjects.clear();
    }

    public static AdvObject getAdvObject(String key) {
        // Null for an unknown key.
        return advObjects.get(key);
    }
}
