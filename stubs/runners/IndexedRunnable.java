/* Stand-in for an R8-merged Runnable named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package runners;

public class IndexedRunnable implements Runnable {
    public IndexedRunnable(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
