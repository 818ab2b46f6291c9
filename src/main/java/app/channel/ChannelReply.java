package app.channel;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel.IncomingMethodCallHandler;
import io.flutter.plugin.common.MethodChannel;
import restoration.RestorationState;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

/**
 * Completes a channel call in one of two ways chosen by mode. In mode 0, owner is a
 * RestorationState and payload is the byte array to store. In any other mode, owner is a
 * MethodChannel.IncomingMethodCallHandler whose tag is the MethodChannel, and payload is the BinaryReply.
 */
public final class ChannelReply implements MethodChannel.Result {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public ChannelReply(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

   @Override // io.flutter.plugin.common.MethodChannel.Result
   public final void error(String errorCode, String errorMessage, Object errorDetails) {
      // In mode 0 a failure is only logged. No envelope is sent back.
      switch(this.mode) {
         case 0:
            Log.e("RestorationChannel", "Error " + errorCode + " while sending restoration data to framework: " + errorMessage);
            break;
         default:
            BinaryReply replyHandler = (BinaryReply)this.payload;
            replyHandler.reply(((MethodChannel)((IncomingMethodCallHandler)this.owner).tag).codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
      }

   }

   @Override // io.flutter.plugin.common.MethodChannel.Result
   public final void notImplemented() {
      // Mode 0 ignores this. Other modes answer with a null reply.
      switch(this.mode) {
         case 0:
            break;
         default:
            ((BinaryReply)this.payload).reply(null);
      }

   }

   @Override // io.flutter.plugin.common.MethodChannel.Result
   public final void success(Object result) {
      switch(this.mode) {
         case 0:
            // The stored bytes are the payload given at construction. The result argument is not
            // used in this mode.
            RestorationState restorationState = (RestorationState)this.owner;
            restorationState.data = (byte[])this.payload;
            break;
         default:
            BinaryReply replyHandler = (BinaryReply)this.payload;
            // The envelope is encoded with the owning channel's own codec, so the reply matches
            // the format the call arrived in.
            replyHandler.reply(((MethodChannel)((IncomingMethodCallHandler)this.owner).tag).codec.encodeSuccessEnvelope(result));
      }

   }

   private final void noop() {
   }
}  // app.channel.ChannelReply
