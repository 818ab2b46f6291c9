/*
 * Opens the flutter/settings channel on the given messenger with the JSON codec, and pairs it with
 * a new PendingQueue held alongside.
 */
package app.channel;

import messaging.JsonCodec;
import queue.PendingQueue;
import settings.SettingsMessenger;
import io.flutter.plugin.common.BinaryMessenger;

public final class SettingsChannel {
   public final SettingsMessenger channel;
   public final PendingQueue pendingQueue = new PendingQueue();
   public SettingsChannel(BinaryMessenger binaryMessenger) {
      this.channel = new SettingsMessenger(binaryMessenger, "flutter/settings", JsonCodec.INSTANCE, null);
   }

}  // app.channel.SettingsChannel
