/* Stand-in for Firebase Messaging's executor factory as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

import java.util.concurrent.ExecutorService;

public class ExecutorFactory {
    public static ExecutorService newExecutor() {
        return null;
    }
}
