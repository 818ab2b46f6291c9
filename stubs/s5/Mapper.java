/* Plain declaration: a library one-argument function (an unused role of app.handlers.ChannelHandler). */
package s5;

public interface Mapper {
    Object apply(Object value);
}
