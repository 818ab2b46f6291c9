/* Plain declaration: datatransport's SchedulerConfig.ConfigValue (an unused role of MediaHelper). */
package scheduling;

import java.util.Set;

public class ConfigValue {
    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
    }
}
