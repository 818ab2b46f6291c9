/* Stand-in for the Flutter engine's DartExecutor: only its binary messenger is used. */
package bridge;

import io.flutter.plugin.common.BinaryMessenger;

public final class DartExecutor {
    public final BinaryMessenger messenger = new BinaryMessenger();
}
