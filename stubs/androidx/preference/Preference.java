/* Plain declaration: androidx.preference's Preference (an unused role of MediaHelper); m is its context. */
package androidx.preference;

import android.content.Context;

public class Preference {
    public Context m;
}
