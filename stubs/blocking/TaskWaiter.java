/* Stand-in for Play services' Tasks.await as named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package blocking;

import tasks.PendingTask;

public class TaskWaiter {
    public static Object await(PendingTask task) throws Exception {
        return null;
    }
}
