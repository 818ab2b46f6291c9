/* Stand-in for Play services' Task as named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package tasks;

import java.util.concurrent.Executor;

public class PendingTask {
    public PendingTask continueOn(Executor executor, Object continuation) {
        return this;
    }

    public PendingTask thenOn(Executor executor, Object continuation) {
        return this;
    }
}
