/* Stand-in for Google datatransport's DefaultScheduler as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");

    public interface Guard {
        void runCritical(Runnable work);
    }

    public Map<String, backend.Backend> backends = new HashMap<>();
    public Guard guard;
}
