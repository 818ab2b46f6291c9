/* Plain declaration: androidx.preference's Preference.SummaryProvider (an unused role of MediaHelper). */
package summary;

import androidx.preference.Preference;

public interface SummaryProvider {
    CharSequence getSummaryText(Preference preference);
}
