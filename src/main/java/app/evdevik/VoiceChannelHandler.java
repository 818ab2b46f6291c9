/*
 * Answers channel method calls for the activity. Kind 0 forwards every call to
 * MainActivity.handleMethodCall. Any other kind handles voice clips, radio playback, volume,
 * recording and microphone permission by calling into the activity and replying on result. Each
 * branch replies exactly once, except a permission request that has to wait. Any exception thrown
 * while handling becomes an error reply with code media.
 */
package app.evdevik;

import android.media.MediaRecorder;

import app.call.ChannelCall;
import app.channel.CallHandler;
import app.result.ChannelResult;

import java.util.Objects;

import pl.melmevo.offline.MainActivity;

public final class VoiceChannelHandler implements CallHandler {

    public final int kind;
    public final MainActivity activity;

    public VoiceChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(ChannelCall call, ChannelResult result) {
        switch (this.kind) {
            case 0: {
                MainActivity.handleMethodCall(this.activity, call, result);
                return;
            }

            default: {
                try {
                    String str = call.method;
                    // A call with no method name is reported as not implemented rather than
                    // reaching the string switch.
                    if (str == null) {
                        result.notImplemented();
                        return;
                    }
                    switch (str) {
                        case "stopVoice": {
                            this.activity.stopClip();
                            result.success(null);
                            return;
                        }

                        case "radioPlay": {
                            Object object = call.argument("url");
                            // A missing url throws here and is answered by the error reply below.
                            Objects.requireNonNull(object);
                            String url = (String) object;
                            this.activity.startPlayback(url);
                            result.success(null);
                            return;
                        }

                        case "radioStop": {
                            this.activity.releasePlayer(true);
                            result.success(null);
                            return;
                        }

                        case "radioVolume": {
                            Double volume = (Double) call.argument("v");
                            // A missing v sets the radio volume to 0.8. The value is stored on the
                            // activity before applyVolume runs.
                            this.activity.radioVolume = (float) (volume != null ? volume.doubleValue() : 0.8);
                            this.activity.applyVolume();
                            result.success(null);
                            return;
                        }

                        case "duck": {
                            Double volume = (Double) call.argument("v");
                            // Ducking defaults to 1.0 when v is missing.
                            this.activity.duckVolume = (float) (volume != null ? volume.doubleValue() : 1.0);
                            this.activity.applyVolume();
                            result.success(null);
                            return;
                        }

                        case "playVoice": {
                            Object object = call.argument("data");
                            Objects.requireNonNull(object);
                            String b64 = (String) object;
                            String ext = (String) call.argument("ext");
                            // The clip arrives as a base64 string, and its extension defaults to
                            // m4a.
                            this.activity.playBase64Audio(b64, ext == null ? "m4a" : ext);
                            result.success(null);
                            return;
                        }

                        case "recStart": {
                            boolean ok = false;
                            // A failed start releases any half-built recorder and clears the
                            // field, so later level and stop calls see no recorder. The reply is
                            // then false rather than an error.
                            try {
                                this.activity.startRecording();
                                ok = true;
                            } catch (Exception e) {
                                MediaRecorder mediaRecorder = this.activity.recorder;
                                if (mediaRecorder != null) {
                                    mediaRecorder.release();
                                }
                                this.activity.recorder = null;
                            }
                            result.success(ok);
                            return;
                        }

                        case "recLevel": {
                            double level = 0.0;
                            try {
                                MediaRecorder mediaRecorder = this.activity.recorder;
                                // The peak amplitude since the last read is divided by 32767, the
                                // largest 16-bit sample, giving roughly 0 to 1. For example, 16384
                                // gives about 0.5. With no recorder the level is 0.
                                level = (mediaRecorder != null ? mediaRecorder.getMaxAmplitude() : 0) / 32767.0;
                            } catch (Exception e) {
                                // The level stays 0 when the recorder cannot be read.
                            }
                            result.success(level);
                            return;
                        }

                        case "recStop": {
                            Boolean send = (Boolean) call.argument("send");
                            // send defaults to true when absent, and the reply is whatever
                            // stopRecording returns.
                            result.success(this.activity.stopRecording(send != null ? send.booleanValue() : true));
                            return;
                        }

                        case "micPermission": {
                            // 0 is the granted state, which is answered at once.
                            if (this.activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                                result.success(Boolean.TRUE);
                                return;
                            } else {
                                // Otherwise the result is stored on the activity and the call
                                // returns without replying. The answer must then come from
                                // handling the permission request with code 77.
                                this.activity.permissionCallback = result;
                                this.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 77);
                                return;
                            }
                        }

                        default: {
                            result.notImplemented();
                            return;
                        }
                    }
                } catch (Exception e) {
                    result.error("media", e.getMessage(), null);
                }
                return;
            }
        }
    }
}
