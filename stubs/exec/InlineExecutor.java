/* Stand-in for an R8-merged Executor named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package exec;

import java.util.concurrent.Executor;

public class InlineExecutor implements Executor {
    public InlineExecutor(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
