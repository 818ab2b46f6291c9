/* Plain declaration: a GMS Continuation (an unused role of MediaHelper). */
package tasks;

import java.io.IOException;

public interface ResponseReader {
    Object parseResponse(Response response) throws IOException;
}
