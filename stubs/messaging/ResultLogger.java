/* Plain declaration: an interface R8 merged into MediaHelper that declares nothing it calls. */
package messaging;

public interface ResultLogger {
}
