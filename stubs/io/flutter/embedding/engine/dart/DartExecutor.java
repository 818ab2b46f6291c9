/* Stand-in for the Flutter engine's DartExecutor: only its binary messenger is used. */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public final class DartExecutor {
    public final BinaryMessenger messenger = new BinaryMessenger();
}
