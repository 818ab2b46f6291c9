/* Stand-in for the MapLibre SDK's UiSettings (members R8-renamed): gesture switches k rotate, l tilt, m zoom, n scroll, o horizontal scroll, p double tap, q quick zoom. */
package org.maplibre.android.maps;

public class UiSettings {
    public boolean k = true;
    public boolean l = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    public boolean p = true;
    public boolean q = true;
}
