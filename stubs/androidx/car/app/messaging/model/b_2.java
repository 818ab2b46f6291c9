/* Plain declaration: an interface R8 merged into MediaHelper that declares nothing it calls. */
package androidx.car.app.messaging.model;

public interface b_2 {
}
