/* Plain declaration: datatransport's SchedulerConfig (an unused role of MediaHelper). */
package scheduling;

import java.util.Map;

public class SchedulerConfig {
    public SchedulerConfig(Object clock, Map values) {
    }
}
