/*
 * Stand-in for the Flutter engine (FlutterEngine; the app's code reads engine.executor.messenger). It holds
 * the Dart executor with its binary messenger and the registry of platform-view factories. The Dart side is played by io.flutter.plugin.common.BinaryMessenger's Dart methods.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewRegistry;

public final class FlutterEngine {
    public final DartExecutor executor = new DartExecutor();
    public final PlatformViewRegistry platformViews = new PlatformViewRegistry(executor.messenger);
}
