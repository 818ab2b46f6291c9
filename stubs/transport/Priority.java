/* Plain declaration: datatransport's Priority (an unused role of MediaHelper). */
package transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
