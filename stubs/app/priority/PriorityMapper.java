/* Plain declaration of Google datatransport's PriorityMapping, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.priority;

public class PriorityMapper {
    public static Object fromValue(int value) {
        return null;
    }
}
