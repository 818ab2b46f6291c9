/* Plain declaration: a library Clock (an unused role of MediaHelper). */
package common;

public interface Clock {
    long elapsedRealtimeMillis();
}
