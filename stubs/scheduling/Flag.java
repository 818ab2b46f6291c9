/* Plain declaration: datatransport's SchedulerConfig.Flag. */
package scheduling;

public enum Flag {
    DEVICE_IDLE
}
