/*
 * Turns style JSON text into a TaggedHolder with tag 0. parseStyleJson converts the sources object
 * and each layer object into plain Java maps and lists through the recursive plain, then builds
 * one StyleLayer per entry of the layers array, in array order. Missing or non-numeric zoom bounds
 * fall back to 0 and 24 through number, and paint or layout values that are not objects become
 * empty maps.
 */
package app.maplibre;

import app.dispatch.TaggedHolder;
import app.map.StyleLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Helpers around map styles. */
public final class MapLibreUtils {
    /**
     * Parses a style JSON into the map engine's holder: primary is the ArrayList of StyleLayer in
     * drawing order, secondary the LinkedHashMap from source name to its definition (a Map).
     */
    public static TaggedHolder parseStyleJson(String json) throws JSONException {
        JSONObject style = new JSONObject(json);
        // A missing or non-object sources entry becomes an empty map, so the holder's secondary
        // value is never null.
        LinkedHashMap sources = (LinkedHashMap) plain(style.optJSONObject("sources") == null ? new JSONObject() : style.getJSONObject("sources"));
        ArrayList<StyleLayer> layers = new ArrayList<>();
        JSONArray array = style.optJSONArray("layers");
        // The null check gives an empty layer list for a style without a layers array;
        // getJSONObject throws JSONException when an entry is not an object.
        for (int i = 0; array != null && i < array.length(); i++) {
            Map layer = (Map) plain(array.getJSONObject(i));
            Object paint = layer.get("paint");
            Object layout = layer.get("layout");
            // Absent keys pass as null, but an id, type, source or source-layer that is present
            // and not a string throws ClassCastException.
            layers.add(new StyleLayer((String) layer.get("id"), (String) layer.get("type"), (String) layer.get("source"),
                    (String) layer.get("source-layer"), number(layer.get("minzoom"), 0), number(layer.get("maxzoom"), 24),
                    layer.get("filter"), paint instanceof Map ? (Map) paint : Collections.emptyMap(),
                    layout instanceof Map ? (Map) layout : Collections.emptyMap()));
        }
        return new TaggedHolder(0, layers, sources);
    }

    /**
     * Any Number, including JSON integers, widens to double; anything else, null included, gives
     * the fallback. For example, minzoom given as the string "3" yields 0.
     */
    static double number(Object value, double fallback) {
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    /** JSON objects to LinkedHashMaps and arrays to Lists, all the way down; null for JSON null. */
    static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap map = new LinkedHashMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so a key whose value is JSON null stays in the map
        // with a null value. Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
