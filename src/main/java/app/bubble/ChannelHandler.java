/*
 * Answers Flutter method-channel calls for MainActivity, with kind choosing one of three
 * behaviours fixed at construction. Kind 0 answers only "all": it looks up a list of
 * string-resource names and returns their current-locale texts, the current language tag, and
 * whether any of the texts differ from their Polish versions. Kind 1 passes every call to
 * MainActivity.handleMethodCall. Any other kind acts as a media bridge for radio streams, voice
 * playback, recording and volume, working on the activity's player and recorder state. Exceptions
 * in kind 0 and in the media branch become error replies with the codes "strings" and "media".
 */
package app.bubble;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaRecorder;

import io.flutter.plugin.common.MethodChannel;

import io.flutter.plugin.common.MethodCall;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pl.melmevo.offline.MainActivity;


public final class ChannelHandler implements MethodCallHandler {
    /**
     * Selects the branch in onMethodCall: 0 for string lookup, 1 for delegation, and any other
     * value for media.
     */
    public final int kind;
    public final MainActivity activity;

    public ChannelHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall call, MethodChannel.Result reply) {
        switch (this.kind) {
            case 0:
                String method = call.method;
                if (!Intrinsics.areEqual(method, "all")) {
                    reply.notImplemented();
                    return;
                }
                try {
                    Object arguments = call.arguments;
                    // Arguments that are not a List are treated as an empty key list, so the reply
                    // holds an empty map and "translated" is false instead of an error.
                    Iterable iterable = arguments instanceof List ? (List) arguments : null;
                    List list;
                    if (iterable != null) {
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            // Each element is turned into text with String.valueOf, so a null
                            // element becomes the key "null" and non-string elements are looked up
                            // by their text.
                            arrayList.add(String.valueOf(iterator.next()));
                        }
                        list = arrayList;
                    } else {
                        list = CollectionsKt.emptyList();
                    }
                    MainActivity mainActivity = this.activity;
                    Resources resources = mainActivity.getResources();
                    // The configuration is copied before the locale is changed, so the activity's
                    // own resources keep their locale; polishResources is a separate view used
                    // only for comparison.
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    configuration.setLocale(new Locale("pl"));
                    Resources polishResources = mainActivity.createConfigurationContext(configuration).getResources();
                    HashMap strings = new HashMap();
                    Iterator keys = list.iterator();
                    int translatedCount = 0;
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // A name with no matching string resource gives identifier 0 and is left
                        // out of the map. For example, keys ["a", "b"] where only "b" exists give
                        // a map holding only "b".
                        int identifier = resources.getIdentifier(key, "string", mainActivity.getPackageName());
                        if (identifier != 0) {
                            String string = resources.getString(identifier);
                            // Forces a NullPointerException on a null text, which the catch turns
                            // into a "strings" error.
                            string.getClass();
                            strings.put(key, string);
                            // Comparison stops after the first difference, so the count is at most
                            // 1 and only serves as a flag. Any single text that differs from its
                            // Polish value makes "translated" true.
                            if (translatedCount == 0 && !string.equals(polishResources.getString(identifier))) {
                                translatedCount++;
                            }
                        }
                    }
                    // Reports the first locale of the current configuration, not the one used for
                    // the Polish comparison.
                    Locale locale = resources.getConfiguration().getLocales().get(0);
                    Pair[] pairs = {new Pair("strings", strings), new Pair("locale", locale.toLanguageTag()), new Pair("translated", Boolean.valueOf(translatedCount > 0))};
                    reply.success(MapsKt.mapOf(pairs));
                    return;
                } catch (Exception e) {
                    reply.error("strings", e.getMessage(), null);
                    return;
                }
            case 1:
                MainActivity.handleMethodCall(this.activity, call, reply);
                return;
            default:
                try {
                    String name = call.method;
                    if (name != null) {
                        switch (name) {
                            case "radioStop":
                                this.activity.releasePlayer(true);
                                reply.success(null);
                                return;
                            case "micPermission":
                                MainActivity mainActivity = this.activity;
                                // An already granted permission is answered at once.
                                if (mainActivity.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                    reply.success(Boolean.TRUE);
                                    return;
                                } else {
                                    // The reply is not answered here but stored in
                                    // pendingPermissionResult, so the Dart call stays open until
                                    // that stored result is answered.
                                    mainActivity.pendingPermissionResult = reply;
                                    mainActivity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 77);
                                    return;
                                }
                            case "stopVoice":
                                this.activity.stopAudio();
                                reply.success(null);
                                return;
                            case "radioPlay":
                                Object url = call.argument("url");
                                // A missing "url" argument makes this throw, and the outer catch
                                // reports it as a "media" error.
                                url.getClass();
                                this.activity.playStream((String) url);
                                reply.success(null);
                                return;
                            case "recLevel":
                                double level = 0.0d;
                                try {
                                    MediaRecorder recorder = this.activity.recorder;
                                    // The peak amplitude is scaled into roughly 0..1; for example,
                                    // 16383 / 32767 is about 0.5. When there is no recorder, or
                                    // the read fails, the reply is 0.0.
                                    level = (recorder != null ? recorder.getMaxAmplitude() : 0) / 32767.0d;
                                } catch (Exception ignored) {
                                }
                                reply.success(Double.valueOf(level));
                                return;
                            case "recStart":
                                boolean started;
                                try {
                                    this.activity.startRecording();
                                    started = true;
                                } catch (Exception ignored) {
                                    // On a failed start, the half-set-up recorder is released and
                                    // cleared so that later recLevel calls read 0, and Dart gets
                                    // false instead of an error.
                                    MediaRecorder recorder = this.activity.recorder;
                                    if (recorder != null) {
                                        recorder.release();
                                    }
                                    this.activity.recorder = null;
                                    started = false;
                                }
                                reply.success(Boolean.valueOf(started));
                                return;
                            case "duck":
                                // A "v" that arrives as a non-Double makes the cast throw, giving
                                // a "media" error. A missing "v" falls back to 1.0.
                                Double duck = (Double) call.argument("v");
                                this.activity.volumeLevel = (float) (duck != null ? duck.doubleValue() : 1.0d);
                                this.activity.applyVolume();
                                reply.success(null);
                                return;
                            case "playVoice":
                                Object data = call.argument("data");
                                // A missing "data" argument throws here and becomes a "media"
                                // error; a missing "ext" defaults to "m4a".
                                data.getClass();
                                String voice = (String) data;
                                String ext = (String) call.argument("ext");
                                this.activity.playAudio(voice, ext != null ? ext : "m4a");
                                reply.success(null);
                                return;
                            case "radioVolume":
                                Double volume = (Double) call.argument("v");
                                // Stores "v" as duckFactor, defaulting to 0.8 when absent, then
                                // re-applies volume in the same way as "duck".
                                this.activity.duckFactor = (float) (volume != null ? volume.doubleValue() : 0.8d);
                                this.activity.applyVolume();
                                reply.success(null);
                                return;
                            case "recStop":
                                Boolean send = (Boolean) call.argument("send");
                                // "send" defaults to true, and the reply carries whatever
                                // stopRecording returns.
                                reply.success(this.activity.stopRecording(send != null ? send.booleanValue() : true));
                                return;
                        }
                    }
                    // Reached for a null method name and for any name that no case matches.
                    reply.notImplemented();
                    return;
                } catch (Exception e) {
                    reply.error("media", e.getMessage(), null);
                    return;
                }
        }
    }
}
