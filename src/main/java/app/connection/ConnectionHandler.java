/*
 * Handles the supervisor's handler messages that drive the lifetime of shared service bindings.
 * Message 0 carries a ConnectionKey and drops that key's state once no client is attached. Message
 * 1 carries the ServiceToken posted when a bind starts; if that bind is still pending, it is
 * marked disconnected and its clients are told. Both cases touch connectionStates only while
 * holding its lock, and client callbacks run after the lock is released.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public final class ConnectionHandler implements Handler.Callback {
    public final ClientSupervisor lifecycle;

    public ConnectionHandler(ClientSupervisor lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Returns true for what 0 and 1 even when nothing changed, so the message counts as
        // handled; any other what returns false.
        switch (msg.what) {
            case 0:
                // Drop a connection that no client uses any more.
                ClientSupervisor context0 = lifecycle;
                synchronized (context0.connectionStates) {
                    ConnectionKey key0 = (ConnectionKey) msg.obj;
                    ServiceConnectionState conn0 = (ServiceConnectionState) context0.connectionStates.get(key0);
                    // A missing entry means the state was already removed. A non-empty connections
                    // map means a client attached again after this message was queued, so the
                    // binding is kept.
                    if (conn0 == null || !conn0.connections.isEmpty()) {
                        return true;
                    }
                    if (conn0.bound) {
                        conn0.unbind();
                    }
                    // The entry is removed whether or not it was still bound.
                    context0.connectionStates.remove(key0);
                    return true;
                }
            case 1:
                // The bind did not call back in time: treat it as disconnected.
                ClientSupervisor context1 = lifecycle;
                ServiceConnectionState conn1 = null;
                int expectedGen = 0;
                ComponentName comp = null;
                ArrayList<AbstractMap.SimpleImmutableEntry<ServiceConnection, ServiceConnection>> snapshot = null;
                synchronized (context1.connectionStates) {
                    ServiceToken token = (ServiceToken) msg.obj;
                    ConnectionKey key1 = token.key;
                    conn1 = (ServiceConnectionState) context1.connectionStates.get(key1);
                    // The token is stale unless the map still holds the very same state object it
                    // was made for and that state is still binding (3). A later connect,
                    // disconnect or replacement of the entry turns this message into a no-op.
                    if (conn1 == null || conn1 != (ServiceConnectionState) token.connection || conn1.state != 3) {
                        conn1 = null;
                    } else {
                        String str = key1.toString();
                        StringBuilder sb = new StringBuilder(str.length() + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(str);
                        Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                        ComponentName comp2 = conn1.componentName;
                        if (comp2 == null) {
                            comp2 = null;
                        }
                        comp = comp2;
                        // With no component name reported yet, listeners get a placeholder built
                        // from the key's fixed package and the name unknown.
                        if (comp2 == null) {
                            String pkg = key1.gmsPackage;
                            Checks.checkNotNull(pkg);
                            comp = new ComponentName(pkg, "unknown");
                        }
                        context1.removeTimeout(conn1);
                        conn1.binder = null;
                        conn1.componentName = comp;
                        conn1.state = 2;
                        // Bumping the generation and copying the listeners under the lock lets
                        // notifyDisconnected stop if another connect or disconnect happens while
                        // callbacks run outside it.
                        conn1.generation++;
                        expectedGen = conn1.generation;
                        AbstractMap<ServiceConnection, ServiceConnection> conns = conn1.connections;
                        snapshot = new ArrayList(conns.size());
                        for (Map.Entry<ServiceConnection, ServiceConnection> me : conns.entrySet()) {
                            snapshot.add(new AbstractMap.SimpleImmutableEntry(me.getKey(), me.getValue()));
                        }
                    }
                }
                if (conn1 != null) {
                    conn1.notifyDisconnected(snapshot, expectedGen, comp);
                    return true;
                }
                return true;
        }
        return false;
    }
}
