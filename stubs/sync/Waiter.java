/* Plain declaration: a library completion flag (an unused role of MediaHelper). */
package sync;

public class Waiter {
    public boolean done;
}
