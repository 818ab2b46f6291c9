/* Stand-in for Play services' Tasks.await as named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package blocking;

import com.google.android.gms.tasks.Task;

public class TaskWaiter {
    public static Object await(Task task) throws Exception {
        return null;
    }
}
