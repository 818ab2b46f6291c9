/* Stand-in for an Executor as named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package concurrent;

public interface WorkExecutor {
    void execute(Runnable command);
}
