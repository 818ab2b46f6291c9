/* Stand-in for a Firebase Messaging task continuation named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

import java.util.concurrent.ExecutorService;

import runtime.MessagingRpc;

public class TokenStep {
    public TokenStep(MessagingRpc rpc, ExecutorService executor, int kind) {
    }
}
