/*
 * Acts as a Handler callback that walks the host's pending calls and passes each ready,
 * uncancelled call's result to the host's sender.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Message;

import flags.EmptyHolder;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import player.Result;

public final class MessageDispatcher implements Handler.Callback {
    public final DispatchHost host;

    public MessageDispatcher(DispatchHost host) {
        this.host = host;
    }

    // Delivers ready results to pending calls, stopping early once another message 1 is queued.
    @Override
    public final boolean handleMessage(Message message) {
        DispatchHost dispatchHost = this.host;
        // Iterating a CopyOnWriteArraySet uses a snapshot, so calls added during the walk wait for
        // a later message.
        Iterator it = ((CopyOnWriteArraySet<PendingCall>) dispatchHost.pending).iterator();
        while (it.hasNext()) {
            PendingCall pendingCall = (PendingCall) it.next();
            Sender sender = dispatchHost.sender;
            if (!pendingCall.cancelled && pendingCall.ready) {
                Result result = pendingCall.holder.take();
                // The holder and ready flag are reset before sending, so the same result cannot be
                // sent again on the next pass.
                pendingCall.holder = new EmptyHolder();
                pendingCall.ready = false;
                sender.send(pendingCall.id, result);
            }
            if (dispatchHost.scheduler.handler.hasMessages(1)) {
                break;
            }
        }
        return true;
    }
}
