/* Stand-in for the MapLibre SDK's GeoJsonSource: initialize(id, options) names it, e(json) is setGeoJson. */
package org.maplibre.android.style.sources;

public class GeoJsonSource extends Source {
    public String geoJson;

    public void initialize(String id, Object options) {
        this.id = id;
    }

    public void e(String json) {
        geoJson = json;
    }
}
