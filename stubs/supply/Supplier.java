/* Plain declaration: a library Supplier (an unused role of MediaHelper). */
package supply;

public interface Supplier {
    Object get();
}
