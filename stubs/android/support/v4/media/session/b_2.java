/* Plain declaration: the R8-merged library helper a pigeon role of app.handlers.ChannelHandler calls. */
package android.support.v4.media.session;

public final class b_2 {
    public static Object K(String value) {
        return value;
    }
}
