/* Stand-in for the Flutter engine's DartExecutor: only its binary messenger is used. */
package io.flutter.embedding.engine.dart;

import transport.Messenger;

public final class DartExecutor {
    public final Messenger messenger = new Messenger();
}
