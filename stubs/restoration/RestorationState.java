/* Stand-in for the Flutter RestorationChannel's state: the restoration data sent to the framework. */
package restoration;

public final class RestorationState {
    public byte[] data;
}
