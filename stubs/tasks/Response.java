/* Plain declaration: the GMS Task as Firebase's Rpc reads it (an unused role of MediaHelper). */
package tasks;

public interface Response {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
