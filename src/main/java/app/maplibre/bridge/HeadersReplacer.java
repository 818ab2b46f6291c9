/*
 * Returns a copy of an HTTP request configuration whose headers are replaced by a snapshot of a
 * given map. The filtered headers, header filters and both timeouts are kept.
 */
package app.maplibre.bridge;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class HeadersReplacer implements UnaryOperator {
    public final Map headers;

    public HeadersReplacer(Map headers) {
        this.headers = headers;
    }

    @Override
    public final Object apply(Object obj) {
        HttpRequestConfig config = (HttpRequestConfig) obj;
        config.getClass();
        // The map is copied into an unmodifiable LinkedHashMap, so later changes to it do not
        // reach the new config.
        return new HttpRequestConfig(Collections.unmodifiableMap(new LinkedHashMap(this.headers)), config.filteredHeaders, config.headerFilters, config.connectTimeout, config.readTimeout);
    }
}
