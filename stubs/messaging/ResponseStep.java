/* Stand-in for a Firebase Messaging task continuation named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

import runtime.MessagingRpc;

public class ResponseStep {
    public ResponseStep(MessagingRpc rpc, int kind) {
    }
}
