/* Stand-in for the MapLibre SDK's GeoJsonSource: initialize(id, options) names it, setGeoJson(json) sets its data. */
package org.maplibre.android.style.sources;

public class GeoJsonSource extends Source {
    public String geoJson;

    public void initialize(String id, Object options) {
        this.id = id;
    }

    public void setGeoJson(String json) {
        geoJson = json;
    }
}
