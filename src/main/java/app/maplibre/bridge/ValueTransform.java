/*
 * Produces an updated copy of an HTTP request configuration, with kind choosing what changes. Kind
 * 0 replaces the filtered headers map and compiles a new list of header filter patterns. Any other
 * kind replaces the two timeout values. Fields that are not replaced are carried over, and the
 * input config is not altered.
 */
package app.maplibre.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class ValueTransform implements UnaryOperator {
    public final int kind;
    public final Object first;
    public final Object second;

    public ValueTransform(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) this.first;
                List list = (List) this.second;
                HttpRequestConfig config = (HttpRequestConfig) obj;
                config.getClass();
                ArrayList arrayList = new ArrayList();
                for (String str : (List<String>) list) {
                    Pattern pattern;
                    try {
                        // A filter that fails to compile is logged and replaced by
                        // HttpRequestUtil.fallbackPattern. The result therefore keeps one pattern
                        // per input string, in the same order.
                        pattern = Pattern.compile(str);
                    } catch (PatternSyntaxException e) {
                        Log.w("MapLibreHttpRequestUtil", android.support.v4.media.session.a_2.l("The header filter ", str, " is not a valid pattern: ").append(e.getMessage()).toString());
                        pattern = HttpRequestUtil.fallbackPattern;
                    }
                    arrayList.add(pattern);
                }
                // Both the new filtered-headers map and the pattern list are wrapped unmodifiable,
                // and the map is copied first.
                return new HttpRequestConfig(config.headers, Collections.unmodifiableMap(new LinkedHashMap(map)), Collections.unmodifiableList(arrayList), config.connectTimeout, config.readTimeout);
            default:
                Long firstValue = (Long) this.first;
                Long secondValue = (Long) this.second;
                HttpRequestConfig current = (HttpRequestConfig) obj;
                // A null timeout stays null. Any other value is narrowed from long to int with
                // intValue, so a value above Integer.MAX_VALUE wraps around.
                return new HttpRequestConfig(current.headers, current.filteredHeaders, current.headerFilters, firstValue == null ? null : Integer.valueOf(firstValue.intValue()), secondValue != null ? Integer.valueOf(secondValue.intValue()) : null);
        }
    }
}
