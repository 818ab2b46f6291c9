/* Stand-in for the MapLibre SDK's Source: an id. */
package org.maplibre.android.style.sources;

public class Source {
    public String id;
}
