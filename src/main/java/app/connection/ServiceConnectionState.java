/*
 * Keeps one platform binding per ConnectionKey and fans its callbacks out to every client
 * ServiceConnection in connections. bindService starts the bind and schedules a timeout message.
 * The connect, disconnect and binding-died callbacks update binder, component name and state under
 * the supervisor's connectionStates lock, then notify clients outside it. Each round bumps
 * generation and works from a snapshot, so a newer round ends an older one early and clients
 * removed meanwhile are skipped. ConnectionHandler uses the same lock to time out stalled binds
 * and to drop states that have no clients.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import s4.BindResult;
import y4.BindingTracker;
import z4.VmPolicyCompat;

public final class ServiceConnectionState implements ServiceConnection, ManagedConnection {
    public final ClientSupervisor owner;
    // Incremented on every connect/disconnect so stale callback rounds can stop early.
    public int generation;
    public final ConnectionKey key;
    /**
     * Maps each client ServiceConnection key to the ServiceConnection to call. A round delivers to
     * an entry only while the map still holds that same value object.
     */
    public final HashMap connections;
    // 1 = connected, 2 = disconnected, 3 = binding in progress.
    public int state;
    /**
     * Token sent with the timeout message; ConnectionHandler compares its connection with the
     * current map entry to reject stale timeouts.
     */
    public ServiceToken pendingToken;
    public boolean bound;
    public ComponentName componentName;
    public IBinder binder;

    public ServiceConnectionState(ClientSupervisor owner, ConnectionKey key) {
        this.owner = owner;
        this.generation = 0;
        this.key = key;
        this.connections = new HashMap();
        this.state = 2;
    }

    public final BindResult bindService(String str, Executor executor) {
        Intent intent;
        try {
            Context context = owner.context;
            ConnectionKey connectionKey = this.key;
            // A PlayerController thrown while the intent is built carries the BindResult returned
            // to the caller, and no bind is attempted.
            intent = ServiceIntents.createIntent(context, connectionKey);
        } catch (PlayerController e) {
            return e.result;
        }
        // Set before the call so the timeout handler, which acts only on state 3, sees this bind
        // as pending.
        state = 3;
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        // On API 31 and above the VM policy is loosened for the bind call only; the finally block
        // restores the saved policy on every path, including exceptions.
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(VmPolicyCompat.relax(new StrictMode.VmPolicy.Builder(oldPolicy)).build());
        }
        try {
            BindingTracker tracker = owner.tracker;
            Context context2 = owner.context;
            ConnectionKey connectionKey2 = this.key;
            boolean started = tracker.bindService(context2, str, intent, this, 4225, executor);
            bound = started;
            if (started) {
                pendingToken = new ServiceToken(connectionKey2, this);
                // Schedules message 1 after owner.bindTimeout. ConnectionHandler then treats the
                // bind as disconnected if this state is still binding.
                Message obtainMessage = owner.handler.obtainMessage(1, pendingToken);
                owner.handler.sendMessageDelayed(obtainMessage, owner.bindTimeout);
                return BindResult.SUCCESS;
            }
            // A refused bind goes back to disconnected and still calls unbindService, ignoring any
            // IllegalArgumentException. The failure is reported as a BindResult with code 16.
            state = 2;
            try {
                owner.tracker.unbindService(owner.context, this);
            } catch (IllegalArgumentException e2) {
            }
            return new BindResult(16, null, null);
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    public final void unbind() {
        ClientSupervisor ctx = owner;
        // Only the timeout removal needs the lock; unbinding runs outside it. The finally block
        // leaves the state unbound and disconnected even if unbinding throws.
        synchronized (ctx.connectionStates) {
            ctx.removeTimeout(this);
        }
        try {
            BindingTracker helper = owner.tracker;
            helper.unbindService(owner.context, this);
        } finally {
            bound = false;
            state = 2;
        }
    }

    /**
     * list holds entries copied earlier, and expectedGen is that round's generation. Each entry is
     * rechecked under the lock: a generation change ends the whole round, and an entry whose
     * client was removed or replaced is skipped. The callback itself runs without the lock held.
     */
    public final void notifyDisconnected(ArrayList list, int expectedGen, ComponentName comp) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Map.Entry<ServiceConnection, ServiceConnection> entry = (Map.Entry<ServiceConnection, ServiceConnection>) list.get(i);
            Object key = entry.getKey();
            Object value = entry.getValue();
            synchronized (owner.connectionStates) {
                if (generation != expectedGen) {
                    return;
                }
                Object cur = connections.get(key);
                if (cur != value) {
                    continue;
                }
            }
            ((ServiceConnection) entry.getValue()).onServiceDisconnected(comp);
        }
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        // Handled exactly like a disconnect.
        onServiceDisconnected(name);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        ClientSupervisor ctx = owner;
        int capturedGen = 0;
        ArrayList<AbstractMap.SimpleImmutableEntry<ServiceConnection, ServiceConnection>> listeners = null;
        synchronized (ctx.connectionStates) {
            ctx.removeTimeout(this);
            this.binder = binder;
            this.componentName = componentName;
            this.state = 1;
            generation++;
            capturedGen = generation;
            AbstractMap<ServiceConnection, ServiceConnection> conns = this.connections;
            listeners = new ArrayList(conns.size());
            for (Map.Entry<ServiceConnection, ServiceConnection> me : conns.entrySet()) {
                listeners.add(new AbstractMap.SimpleImmutableEntry(me.getKey(), me.getValue()));
            }
        }
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Map.Entry<ServiceConnection, ServiceConnection> me = listeners.get(i);
            Object key = me.getKey();
            Object value = me.getValue();
            // Same per-entry recheck as in notifyDisconnected. For example, if a disconnect
            // arrives after two of five clients were told, generation no longer matches and the
            // other three never hear of this connection.
            synchronized (owner.connectionStates) {
                if (generation != capturedGen) {
                    return;
                }
                Object cur = connections.get(key);
                if (cur != value) {
                    continue;
                }
            }
            ((ServiceConnection) me.getValue()).onServiceConnected(componentName, binder);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ClientSupervisor ctx = owner;
        int capturedGen = 0;
        ArrayList<AbstractMap.SimpleImmutableEntry<ServiceConnection, ServiceConnection>> listeners = null;
        synchronized (ctx.connectionStates) {
            ctx.removeTimeout(this);
            this.binder = null;
            this.componentName = componentName;
            this.state = 2;
            generation++;
            capturedGen = generation;
            AbstractMap<ServiceConnection, ServiceConnection> conns = this.connections;
            listeners = new ArrayList(conns.size());
            for (Map.Entry<ServiceConnection, ServiceConnection> me : conns.entrySet()) {
                listeners.add(new AbstractMap.SimpleImmutableEntry(me.getKey(), me.getValue()));
            }
        }
        notifyDisconnected(listeners, capturedGen, componentName);
    }
}
