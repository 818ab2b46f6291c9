/* Stand-in for androidx.core's HandlerExecutor (R8-renamed): runs each task on the handler. */
package k0;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    public final Handler handler;

    public a_2(Handler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
