/* Plain declaration: androidx.preference's EditTextPreference; text is the value the user entered. */
package androidx.preference;

public class EditTextPreference extends Preference {
    public String text;

    public String getText() {
        return text;
    }
}
