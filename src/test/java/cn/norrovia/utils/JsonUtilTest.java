/*
 * Checks JsonUtil's typed readers, which convert string values and fall back to the given default;
 * mergeObjects, which fills one object from another, in place or with overwriting; and toJson,
 * which turns Java maps, lists, arrays and plain objects into JSON values.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtilTest {

    @Test
    public void typedReadersConvertStringsAndFallBack() {
        JsonObject obj = JsonObject.readFrom("{\"n\":\"12\",\"bad\":\"x\",\"b\":\"TRUE\",\"s\":5,\"nul\":null,"
                + "\"o\":\"{\\\"k\\\":1}\",\"a\":\"[1,2]\"}");
        // The string "12" is parsed to 12. A non-numeric string or a null object gives the
        // default.
        assertEquals(12, JsonUtil.getInt(obj, "n", -1));
        assertEquals(-1, JsonUtil.getInt(obj, "bad", -1));
        assertEquals(-1, JsonUtil.getInt(null, "n", -1));
        // "TRUE" reads as true. The next line shows that a non-boolean string such as "x" gives
        // false rather than the default true.
        assertEquals(true, JsonUtil.getBoolean(obj, "b", false));
        assertEquals(false, JsonUtil.getBoolean(obj, "bad", true));
        // A number is read as its text, "5". A JSON null gives the default.
        assertEquals("5", JsonUtil.getString(obj, "s", "d"));
        assertEquals("d", JsonUtil.getString(obj, "nul", "d"));
        // String values that hold JSON are parsed into an object or an array.
        assertEquals(1, JsonUtil.getObject(obj, "o", null).get("k").asInt());
        assertEquals(2, JsonUtil.getArray(obj, "a", null).size());
        assertNull(JsonUtil.getObject(obj, "bad", null));
        // For n=12 the result is 10, the upper of the trailing ints. For a missing key it is 1.
        assertEquals(10, JsonUtil.getIntInRange(obj, "n", 1, 10, 0));
        assertEquals(1, JsonUtil.getIntInRange(obj, "missing", 1, 10, 0));
        // Index 3 is past the single element, so the default is returned.
        assertEquals("z", JsonUtil.getStringAt(new JsonArray().add("a"), 3, "z"));
        assertNull(JsonUtil.parseObject("[1]"));
        JsonObject numbers = JsonObject.readFrom("{\"f\":1.5,\"big\":1e20}");
        // 1.5 is not a whole number and 1e20 is beyond the long range, so both give the default.
        assertEquals(-1, JsonUtil.getInt(numbers, "f", -1));
        assertEquals(-1, JsonUtil.getLong(numbers, "big", -1));
    }

    @Test
    public void mergeObjectsOverwritesOnlyWhenForcedAndMergesNestedObjects() {
        JsonObject over = JsonObject.readFrom("{\"a\":1,\"b\":2,\"n\":{\"x\":1}}");
        JsonObject base = JsonObject.readFrom("{\"a\":0,\"n\":{\"x\":0,\"y\":0}}");
        // Without forcing, base is returned and changed in place. Its own values win (a stays 0,
        // n.x stays 0), and keys found only in over are appended (b).
        JsonObject kept = JsonUtil.mergeObjects(over, base, false);
        assertSame(base, kept);
        assertEquals("{\"a\":0,\"n\":{\"x\":0,\"y\":0},\"b\":2}", kept.toString());

        JsonObject forced = JsonUtil.mergeObjects(over, JsonObject.readFrom("{\"a\":0,\"n\":{\"x\":0}}"), true);
        // With forcing, over's values replace the target's at every level, so a becomes 1 and n.x
        // becomes 1.
        assertEquals("{\"a\":1,\"n\":{\"x\":1},\"b\":2}", forced.toString());
        // A null target makes over itself the result.
        assertSame(over, JsonUtil.mergeObjects(over, null, true));
        JsonObject textual = JsonUtil.mergeObjects(over, JsonObject.readFrom("{\"n\":\"{\\\"y\\\":0}\"}"), false);
        // The target's string n is parsed into an object before merging. Its key y keeps its
        // place, and x, a and b are appended after it.
        assertEquals("{\"n\":{\"y\":0,\"x\":1},\"a\":1,\"b\":2}", textual.toString());
    }

    /**
     * toJson reads these public fields, giving {"x":3,"name":"p"}.
     */
    public static class Point {
        public int x = 3;
        public String name = "p";
    }

    @Test
    public void toJsonConvertsMapsListsArraysAndObjects() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("list", List.of(1, "two", true));
        map.put("array", new long[]{7L});
        map.put("point", new Point());
        map.put("none", null);
        // LinkedHashMap keeps insertion order, so the whole string can be compared. A primitive
        // long[] becomes an array and a null entry becomes JSON null.
        assertEquals("{\"list\":[1,\"two\",true],\"array\":[7],\"point\":{\"x\":3,\"name\":\"p\"},\"none\":null}",
                JsonUtil.toJson(map).toString());
        // A double becomes the same value JsonValue.valueOf produces.
        assertEquals(JsonValue.valueOf(1.5), JsonUtil.toJson(1.5));
    }
}
