/* Stand-in for the Flutter MethodChannel's incoming-call holder: tag is the channel the reply encodes with. */
package app.maplibre.bridge;

public final class ChannelHost {
    public final Object tag;

    public ChannelHost(Object tag) {
        this.tag = tag;
    }
}
