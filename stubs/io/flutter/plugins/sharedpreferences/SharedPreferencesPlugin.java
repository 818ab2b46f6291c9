/* Stand-in for the shared_preferences Flutter plugin's SharedPreferencesPlugin (its lateinit context) as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

public class SharedPreferencesPlugin {
    public Context context;
}
