/*
 * Forwards connect and disconnect callbacks unchanged to a ClientServiceConnection and holds no
 * state of its own. This lets the target be registered where a ServiceConnection that is also a
 * ManagedConnection is needed.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionDelegate implements ServiceConnection, ManagedConnection {
    public final ClientServiceConnection callbacks;

    public ServiceConnectionDelegate(ClientServiceConnection callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        callbacks.onServiceConnected(componentName, iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        callbacks.onServiceDisconnected(componentName);
    }
}
