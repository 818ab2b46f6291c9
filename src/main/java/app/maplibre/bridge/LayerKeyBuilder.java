/*
 * Builds a string key from a prefix, the items joined by commas, and a suffix. A separate helper
 * reads an id out of a JSON object.
 */
package app.maplibre.bridge;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LayerKeyBuilder {
    public final String prefix;
    public final String suffix;
    public final ArrayList items;
    public final Map properties;

    public LayerKeyBuilder(String prefix, String suffix, ArrayList items, HashMap properties) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.items = items;
        this.properties = properties;
    }

    /**
     * Returns the string form of the id member when the element is a JSON object and its id is a
     * primitive, so a numeric id of 7 comes back as "7". Returns null for a null element, a
     * non-object element, a missing id or a non-primitive id.
     */
    public static String parseId(JsonElement jsonElement) {
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonElement idElement = jsonElement.getAsJsonObject().get("id");
            if (idElement != null && idElement.isJsonPrimitive()) {
                return idElement.getAsString();
            }
        }
        return null;
    }

    /**
     * Example: prefix "a[", items ["x", "yz"] and suffix "]" give "a[x,yz]". With no items the
     * result is just the prefix followed by the suffix.
     */
    public final String buildKey() {
        String str = this.prefix;
        // Capacity covers prefix, suffix, all items and one separator per item
        int length = str.length() + this.suffix.length() + this.items.size();
        Iterable iterable = this.items;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            length += ((String) it.next()).length();
        }
        StringBuilder sb = new StringBuilder(length);
        sb.append(str);
        // A comma goes before every item except the first, so there is no leading or trailing
        // separator.
        for (int i = 0; i < this.items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append((String) this.items.get(i));
        }
        sb.append(this.suffix);
        return sb.toString();
    }
}
