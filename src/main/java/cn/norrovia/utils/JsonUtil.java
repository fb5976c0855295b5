/*
 * Null-tolerant helpers around the eclipsesource JSON types. Readers turn files, streams, readers
 * or strings into a JsonValue. Lenient converters coerce a JsonValue to a Java type or fall back
 * to a default, and key and index getters are built on top of them. Because the typed getters go
 * through the as* converters, a value stored as a JSON string, such as "12" or "[1,2]", is
 * accepted where a number or an array is expected. Parse failures become null or the default
 * instead of propagating, and toJson works the other way, turning maps, lists, arrays, boxed
 * primitives and public fields into JSON.
 */
package cn.norrovia.utils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtil {

    /**
     * A JSON string yields its raw content and JSON null yields the default. Any other value
     * yields its serialized text, e.g. the number 5 gives "5" and {"a":1} gives "{\"a\":1}".
     */
    public static String asStringOr(JsonValue value, String defaultValue) {
        String result = defaultValue;
        if (value != null) {
            if (value.isString()) {
                result = value.asString();
            } else if (!value.isNull()) {
                result = value.toString();
            }
        }

        return result;
    }

    /**
     * Makes a deep copy by serializing and reparsing, so the result shares no nodes with json.
     * Null is returned when the input is null or the reparse fails.
     */
    public static <T extends JsonValue> T copyValue(T json) {
        if (json == null) {
            return null;
        }

        T result = null;
        try {
            result = (T) JsonValue.readFrom(json.toString());
        } catch (Exception ignore) {
        }

        return result;
    }

    public static List<String> toStringList(JsonArray jsonArray) {
        if (jsonArray == null) return null;

        List<String> list = new ArrayList<>();
        // Each element is converted with asStringOr, so nested arrays or objects appear as their
        // JSON text and null elements become "".
        for (JsonValue value : jsonArray) {
            list.add(asStringOr(value, ""));
        }

        return list;
    }

    /**
     * Returns one formatted line per member, in the object's member order. The name and value are
     * wrapped in the format's brackets, and the value is rendered by asStringOr.
     */
    public static List<String> formatMembers(JsonObject json) {
        if (json == null) return null;

        List<String> list = new ArrayList<>();
        for (JsonObject.Member member : json) {
            list.add(String.format("【%s】：【%s】", member.getName(), asStringOr(member.getValue(), "")));
        }

        return list;
    }

    /**
     * Writes obj1's entries into obj2 and returns obj2 itself, so obj2 is changed. When one
     * argument is null, the other is returned as is, not copied. For example, obj1 {a:1,b:{x:1}}
     * and obj2 {a:2,b:{y:2}} give {a:2,b:{y:2,x:1}}, or {a:1,...} when forced is true.
     */
    public static JsonObject mergeObjects(JsonObject obj1, JsonObject obj2, boolean forced) {
        JsonObject result = new JsonObject();
        if (obj1 == null && obj2 == null) {
            return result;
        } else if (obj1 == null && obj2 != null) {
            return obj2;
        } else if (obj1 != null && obj2 == null) {
            return obj1;
        }

        List<String> keys = obj1.names();
        for (String key : keys) {
            JsonValue value1 = obj1.get(key);
            // get returns Java null only for a missing key. An explicit JSON null in obj2
            // therefore counts as present and is kept unless forced is true.
            if (obj2.get(key) != null) {
                // If obj2's value under this key is not an object, and not a string that parses to
                // one, childObj2 is null and obj2 keeps its value even when forced is true. A string
                // that parses is replaced by the merged object.
                if (value1 instanceof JsonObject) {
                    JsonObject childObj1 = value1.asObject();
                    JsonObject childObj2 = JsonUtil.asObject(obj2.get(key), null);
                    if (childObj2 != null) {
                        obj2.set(key, mergeObjects(childObj1, childObj2, forced));
                    }
                    continue;
                } else {
                    if (!forced) {
                        continue;
                    }
                }
            }

            // obj1's value object is stored directly, so after the merge obj1 and obj2 may share
            // nested nodes.
            obj2.set(key, value1);
        }

        return obj2;
    }

    /**
     * Returns null when the file is missing or is not valid JSON. The reader uses the platform
     * default charset.
     */
    public static JsonValue readFile(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            JsonValue json = readReader(inputStreamReader);
            inputStreamReader.close();
            return json;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The stream is not closed here; the caller keeps ownership of it. The platform default
     * charset is used.
     */
    public static JsonValue readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        return readReader(inputStreamReader);
    }

    /**
     * Any read or parse error yields null, and the reader is left open.
     */
    public static JsonValue readReader(Reader reader) {
        JsonValue json = null;
        try {
            json = JsonValue.readFrom(reader);
        } catch (Exception ignore) {
        }

        return json;
    }

    /**
     * The text must be a JSON object. Text holding an array, a bare value or malformed JSON yields
     * null.
     */
    public static JsonValue parseObject(String text) {
        JsonValue json = null;
        try {
            json = JsonObject.readFrom(text);
        } catch (Exception ignore) {
        }

        return json;
    }

    /**
     * 反射，自身包含的属性
     */
    public static JsonValue toJson(Object obj) {
        try {
            // JsonValue
            if (obj == null) {
                // Java null maps to the JSON null literal, not to a Java null return.
                return JsonValue.NULL;
            } else if (obj instanceof JsonValue) {
                return (JsonValue) obj;
            }

            if (obj instanceof Map) {
                JsonObject jsonObject = new JsonObject();
                Map map = (Map) obj;
                Set set = map.keySet();

                Iterator iterator = set.iterator();
                JsonValue jv;
                Object key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    jv = toJson(map.get(key));
                    // Keys of any type become member names through String.valueOf, e.g. the
                    // Integer key 3 becomes "3".
                    jsonObject.set(String.valueOf(key), jv);
                }

                return jsonObject;
            } else if (obj instanceof List) {
                JsonArray jsonArray = new JsonArray();
                List list = (List) obj;
                for (Object o : list) {
                    jsonArray.add(toJson(o));
                }

                return jsonArray;
            } else if (obj.getClass().isArray()) {
                JsonArray jsonArray = new JsonArray();
                for (int i = 0, len = Array.getLength(obj); i < len; i++) {
                    Object o = Array.get(obj, i);
                    jsonArray.add(toJson(o));
                }

                return jsonArray;
            }

            // number
            if (obj instanceof Double || obj.getClass() == Double.TYPE) {
                return JsonValue.valueOf((double) obj);
            } else if (obj instanceof Float || obj.getClass() == Float.TYPE) {
                return JsonValue.valueOf((float) obj);
            } else if (obj instanceof Long || obj.getClass() == Long.TYPE) {
                return JsonValue.valueOf((long) obj);
            } else if (obj instanceof Integer || obj.getClass() == Integer.TYPE || obj instanceof Short || obj.getClass() == Short.TYPE || obj instanceof Byte || obj.getClass() == Byte.TYPE) {
                return JsonValue.valueOf(((Number) obj).intValue());
            } else if (obj instanceof String) {
                return JsonValue.valueOf((String) obj);
            } else if (obj instanceof Boolean || obj.getClass() == Boolean.TYPE) {
                return JsonValue.valueOf((boolean) obj);
            }

            // reflect
            JsonObject jsonObject = new JsonObject();
            Class<?> aClass = obj.getClass();
            while (true) {
                // getFields returns public fields, static ones included, and these include
                // inherited public fields.
                Field[] fields = aClass.getFields();
                for (Field field : fields) {
                    try {
                        field.setAccessible(true);
                        jsonObject.set(field.getName(), toJson(field.get(obj)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The walk ends once the next superclass is Object, so Object itself is never
                // inspected.
                aClass = aClass.getSuperclass();
                if (aClass == Object.class) {
                    break;
                }
            }

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception escapes the checks above, so failures give JSON null
        // rather than an exception.
        return JsonValue.NULL;
    }


    /**
     * 冲json数组中取指定下标的值
     */
    public static JsonValue getValueAt(JsonArray jsonArray, int index, JsonValue defValue) {
        // Only the upper bound is checked. For example, with size 3, index 3 returns defValue and
        // index 2 returns the element.
        if (jsonArray != null && index < jsonArray.size()) {
            return jsonArray.get(index);
        } else {
            return defValue;
        }
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static JsonArray getArrayAt(JsonArray jsonArray, int index, JsonArray defValue) {
        // defValue serves both as the out-of-range fallback and as the result when the element is
        // neither an array nor a parseable array string.
        JsonValue jsonValue = getValueAt(jsonArray, index, defValue);
        return JsonUtil.asArray(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static boolean getBooleanAt(JsonArray jsonArray, int index, boolean defValue) {
        // The default is wrapped as a JsonValue so that the out-of-range case flows through
        // asBoolean and comes back unchanged. The other primitive getters below follow the same
        // pattern.
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asBoolean(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static double getDoubleAt(JsonArray jsonArray, int index, double defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asDouble(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static float getFloatAt(JsonArray jsonArray, int index, float defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asFloat(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static int getIntAt(JsonArray jsonArray, int index, int defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asInt(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static long getLongAt(JsonArray jsonArray, int index, long defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asLong(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static JsonObject getObjectAt(JsonArray jsonArray, int index, JsonObject defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, defValue);
        return JsonUtil.asObject(jsonValue, defValue);
    }

    /**
     * 冲json数组中取指定下标的值
     */
    public static String getStringAt(JsonArray jsonArray, int index, String defValue) {
        JsonValue jsonValue = getValueAt(jsonArray, index, JsonValue.valueOf(defValue));
        return JsonUtil.asStringOr(jsonValue, defValue);
    }

    /**
     * json object 中取键值
     */

    public static String getString(JsonObject obj, String key, String defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asStringOr(jsonValue, defValue);
    }

    public static JsonArray getArray(JsonObject obj, String key, JsonArray defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asArray(jsonValue, defValue);
    }

    public static boolean getBoolean(JsonObject obj, String key, boolean defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asBoolean(jsonValue, defValue);

    }

    public static int getInt(JsonObject obj, String key, int defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asInt(jsonValue, defValue);
    }

    /**
     * The clamp also applies to the default. With min 0 and max 10, a stored 15 gives 10, and a
     * missing key with defValue -1 gives 0.
     */
    public static int getIntInRange(JsonObject obj, String key, int min, int max, int defValue) {
        int result = defValue;
        if (obj != null && key != null) {
            JsonValue jsonValue = obj.get(key);
            result = JsonUtil.asInt(jsonValue, defValue);
        }

        if (result < min) {
            result = min;
        } else if (result > max) {
            result = max;
        }

        return result;
    }

    public static long getLong(JsonObject obj, String key, long defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asLong(jsonValue, defValue);
    }

    public static JsonObject getObject(JsonObject obj, String key, JsonObject defValue) {
        if (obj == null || key == null) return defValue;

        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asObject(jsonValue, defValue);
    }

    public static double getDouble(JsonObject obj, String key, double defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asDouble(jsonValue, defValue);
    }

    public static float getFloat(JsonObject obj, String key, float defValue) {
        if (obj == null || key == null) return defValue;
        JsonValue jsonValue = obj.get(key);
        return JsonUtil.asFloat(jsonValue, defValue);
    }

    /**
     * Gives the same output as toStringList, but by index through getStringAt.
     */
    public static List<String> toStringListByIndex(JsonArray jsonArray) {
        if (jsonArray == null) return null;

        List<String> list = new ArrayList<>();
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            String item = JsonUtil.getStringAt(jsonArray, i, "");
            list.add(item);
        }

        return list;
    }

    /**
     * 将json value 转成原始对象
     */
    public static JsonArray asArray(JsonValue jsonValue, JsonArray defValue) {
        // Accepts a real array or a string containing array text, such as "[1,2]". Anything else,
        // including unparseable text, keeps defValue.
        JsonArray result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isArray()) {
                result = jsonValue.asArray();
            } else if (!jsonValue.isNull() && jsonValue.isString()) {
                try {
                    result = JsonArray.readFrom(jsonValue.asString());
                } catch (Exception ignore) {
                }
            }
        }

        return result;
    }

    /**
     * A string is parsed with Boolean.parseBoolean, which yields true only for "true" in any case.
     * So "yes" gives false, not the default, and numbers always keep the default.
     */
    public static boolean asBoolean(JsonValue jsonValue, boolean defValue) {
        boolean result = defValue;
        if (jsonValue != null) {
            if (jsonValue.isBoolean()) {
                result = jsonValue.asBoolean();
            } else if (!jsonValue.isNull() && jsonValue.isString()) {
                try {
                    result = Boolean.parseBoolean(jsonValue.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Numbers and numeric strings convert, e.g. "2.5" gives 2.5. An unparseable string, a boolean
     * or an object keeps the default.
     */
    public static double asDouble(JsonValue jsonValue, double defValue) {
        double result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isNumber()) {
                result = jsonValue.asDouble();
            } else if (jsonValue.isString()) {
                try {
                    result = Double.parseDouble(jsonValue.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Follows the same rules as asDouble, at float precision.
     */
    public static float asFloat(JsonValue jsonValue, float defValue) {
        float result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isNumber()) {
                result = jsonValue.asFloat();
            } else if (jsonValue.isString()) {
                try {
                    result = Float.parseFloat(jsonValue.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static int asInt(JsonValue jsonValue, int defValue) {
        int result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isNumber()) {
                // The JSON library's asInt throws for a number that is not an integer in range,
                // e.g. 1.5, and the default is then kept.
                try {
                    result = jsonValue.asInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonValue.isString()) {
                // Integer.parseInt rejects decimals and spaces, so "1.5" or " 12" keeps the
                // default.
                try {
                    result = Integer.parseInt(jsonValue.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static long asLong(JsonValue jsonValue, long defValue) {
        long result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isNumber()) {
                // The JSON library's asLong throws for a number that is not an integer in range,
                // e.g. 1.5, and the default is then kept.
                try {
                    result = jsonValue.asLong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonValue.isString()) {
                // Long.parseLong has the same strictness: "1.5" keeps the default.
                try {
                    result = Long.parseLong(jsonValue.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Accepts a real object or a string holding object text. mergeObjects relies on this to merge
     * a child that obj2 stores as a string.
     */
    public static JsonObject asObject(JsonValue jsonValue, JsonObject defValue) {
        JsonObject result = defValue;

        if (jsonValue != null) {
            if (jsonValue.isObject()) {
                result = jsonValue.asObject();
            } else if (!jsonValue.isNull() && jsonValue.isString()) {
                try {
                    result = JsonObject.readFrom(jsonValue.asString());
                } catch (Exception ignore) {
                }
            }
        }

        return result;
    }
}
