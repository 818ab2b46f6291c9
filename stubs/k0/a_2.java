/* Stand-in for androidx.core's HandlerExecutor (R8-renamed): runs each task on the handler; hands on to androidx.core's ExecutorCompat (served). */
package k0;

import android.os.Handler;

import androidx.core.os.ExecutorCompat;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    private final Executor executor;

    public a_2(Handler handler, int kind) {
        this.executor = ExecutorCompat.create(handler);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
