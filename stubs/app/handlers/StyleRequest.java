/* Stand-in for the MapLibre SDK's Style.Builder (R8-renamed into this package): the style URL to load. */
package app.handlers;

public final class StyleRequest {
    public final int kind;
    public String url;

    public StyleRequest(int kind) {
        this.kind = kind;
    }
}
