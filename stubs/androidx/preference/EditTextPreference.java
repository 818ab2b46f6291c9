/* Plain declaration: androidx.preference's EditTextPreference. */
package androidx.preference;

public class EditTextPreference extends Preference {
}
