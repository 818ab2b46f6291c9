/*
 * Stand-in for the Flutter engine (FlutterEngine; the app's code names it bridge.CarContext and reads
 * engine.executor.messenger). It holds the Dart executor with its binary messenger and the registry of
 * platform-view factories. The Dart side is played by io.flutter.plugin.common.BinaryMessenger's Dart methods.
 */
package bridge;

import io.flutter.plugin.platform.PlatformViewRegistry;

public final class CarContext {
    public final DartExecutor executor = new DartExecutor();
    public final PlatformViewRegistry platformViews = new PlatformViewRegistry(executor.messenger);
}
