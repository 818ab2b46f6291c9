/*
 * Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine and its Dart VM are a host
 * program that does not run here). onCreate builds the engine stand-in and hands it to
 * configureFlutterEngine, where the app registers its channels; no native code or Dart is loaded.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getEngine() {
        return engine;
    }
}
