/*
 * Implements several unrelated callback interfaces in one class, with the integer fixed at
 * construction choosing what some of them do. invoke(listener), onMessage and reply switch on that
 * integer; apply, error, invoke(listener, flags) and test ignore it. onMessage reads an argument
 * list, runs one operation and always answers with either a result or a
 * three-part error list, while reply turns a reply list into a failure or a Unit success.
 * onMethodCall reads and writes the static fields of app.dortatec.CarRouteState and notifies its
 * listeners after each update. The static helpers read Insets fields or build a message and throw.
 */
package app.handlers;

import android.graphics.Insets;
import android.media.metrics.LogSessionId;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Shared callback implementation; {@code kind} selects which behaviour each instance provides.
 */
public final class ChannelHandler implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply, n0.StateHandler, compat.ViewPredicate, s5.Mapper, ListenerSet.Event, ListenerSet.IterationFinishedEvent, MethodCallHandler {
    /**
     * Set once in a constructor and never changed. Values 0 to 9 pick the channel named in
     * reply, 11 picks the WebViewClient branch of onMessage, and 23 picks the timeout path
     * of invoke(listener); any other value takes each method's default branch.
     */
    public final int kind;

    /**
     * Stores the selector only; nothing else is set up, so an instance is ready as soon as it is
     * built.
     */
    public ChannelHandler(int i) {
        kind = i;
    }

    /**
     * Reads the public left field directly, so a null Insets throws NullPointerException.
     */
    public static int left(Insets obj) {
        return obj.left;
    }

    /**
     * Hands back the platform constant that means no log session is attached.
     */
    public static LogSessionId LOG_SESSION_ID_NONE() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    /**
     * Always throws and never returns. The message is value followed by suffix written as decimal
     * digits, so value "x" and suffix 5 give "x5". capacity only sizes the builder's first buffer
     * and does not limit the text, but a negative capacity makes the builder throw
     * NegativeArraySizeException before the IllegalArgumentException is built.
     */
    public static void throwIllegalArgument(int capacity, int suffix, Object value) {
        String message = new StringBuilder(capacity).append(value).append(suffix).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Always throws. The message is prefix followed by String.valueOf(value), so a null value adds
     * the text "null".
     */
    public static void throwIllegalState(String prefix, Object value) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Reads the public top field directly, so a null Insets throws NullPointerException.
     */
    public static int top(Insets obj) {
        return obj.top;
    }

    /**
     * Always throws, with prefix and value joined the same way as in throwIllegalState, but as a
     * RuntimeException.
     */
    public static void throwRuntime(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new RuntimeException(message);
    }

    /**
     * Reads the public right field directly, so a null Insets throws NullPointerException.
     */
    public static int right(Insets obj) {
        return obj.right;
    }

    /**
     * Reads the public bottom field directly, so a null Insets throws NullPointerException.
     */
    public static int bottom(Insets obj) {
        return obj.bottom;
    }

    @Override
    public void invoke(Object key) {
        // The cast runs before the switch, so any kind given a key that is not a Player.Listener
        // throws ClassCastException, even though only kind 23 uses the key.
        Player.Listener channel = (Player.Listener) key;
        switch (kind) {
            case 23:
                {
                    // The message text and the numbers 0 and 1003 are passed on as they stand;
                    // they are not interpreted anywhere in this class.
                    androidx.car.app.u timeout = new androidx.car.app.u("Player release timed out.", 0);
                    channel.onPlayerError(ExoPlaybackException.createForUnexpected(timeout, 1003));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public Object apply(Object value) {
        // Ignores kind. A value that is not a d1.RequestState throws ClassCastException before
        // anything is built.
        return new i1.RequestStateHolder((d1.RequestState) value);
    }

    @Override
    public n0.State error(n0.State state) {
        // Returns the same state object unchanged for every kind.
        return state;
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // Nothing to do once the listeners have been notified.
    }

    @Override
    public boolean test(View view) {
        // True only while the view holds focus at the moment of the call; kind is ignored.
        return view.hasFocus();
    }

    @Override
    public void onMessage(Object value, BasicMessageChannel.Reply reply) {
        // Kind 11 expects an argument list of [WebViewClient, Boolean] and any other kind expects
        // [String]. Each branch replies once through reply.reply, whether the operation succeeds or
        // throws.
        switch (kind) {
            case 11:
                {
                    // These casts and reads run before the try, so a list that is too short, a
                    // wrong element type or a null Boolean throws here and no reply is sent.
                    List list = (List) value;
                    WebViewClient webViewClient = (WebViewClient) list.get(0);
                    boolean returnValue = (Boolean) list.get(1);
                    List result;
                    try {
                        // Only a WebViewClientBridge carries the flag. Any other client gets an
                        // IllegalStateException, and the catch below turns it into an error reply
                        // instead of letting it escape.
                        if (!(webViewClient instanceof WebViewClientBridge)) {
                            throw new IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.");
                        }
                        ((WebViewClientBridge) webViewClient).returnValueForShouldOverrideUrlLoading = returnValue;
                        // The success reply is built from null, and only after the flag has been
                        // stored.
                        result = app.replies.Replies.wrap(null);
                    } catch (Throwable th) {
                        // An ErrorInfo keeps its own fields, so ErrorInfo("channel-error", "msg",
                        // "") replies ["channel-error", "msg", ""].
                        if (th instanceof ErrorInfo) {
                            ErrorInfo error = (ErrorInfo) th;
                            result = kotlin.collections.CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
                        } else {
                            // IllegalStateException is a platform class and cannot be an
                            // ErrorInfo, so the bridge rejection always lands here, replying
                            // ["IllegalStateException", its toString text, the cause and stack
                            // trace text].
                            result = kotlin.collections.CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                    app.media.Texts.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                        }
                    }
                    // Both the try and the catch assign result, so a reply is always sent once the
                    // try has been reached.
                    reply.reply(result);
                    return;
                }
            default:
                {
                    // The first element is read and cast outside the try, so an empty list or a
                    // non-String argument throws with no reply.
                    String str = (String) ((List) value).get(0);
                    List result;
                    try {
                        // This call sits inside the try, so any failure it raises is sent back as
                        // an error list and does not propagate.
                        result = app.replies.Replies.wrap(android.support.v4.media.session.b_2.K(str));
                    } catch (Throwable th) {
                        if (th instanceof ErrorInfo) {
                            ErrorInfo error = (ErrorInfo) th;
                            result = kotlin.collections.CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
                        } else {
                            result = kotlin.collections.CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                    app.media.Texts.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                        }
                    }
                    reply.reply(result);
                    return;
                }
        }
    }

    @Override
    public void reply(Object reply) {
        // Handles the reply to one of ten WebViewClient callbacks; kind picks which channel the
        // connection-error message names. A list with more than one element is read as [code,
        // message, details], a list with zero or one element counts as success with Unit, and
        // anything else, null included, is a channel error with empty details.
        switch (kind) {
            case 0:
                if (reply instanceof List) {
                    List list = (List) reply;
                    // A list of exactly two elements passes this test, but the read of index 2
                    // then throws IndexOutOfBoundsException. Elements that are not Strings throw
                    // ClassCastException, while null elements pass through the casts.
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            // Kinds 1 to 9 repeat the kind 0 logic and differ only in the channel named in the
            // connection-error message, so any change to how the reply is read has to be made in
            // all ten branches.
            case 1:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 2:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 3:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 4:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 5:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 6:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 7:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 8:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            case 9:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
            // Any kind outside 0 to 9, including 11 and 23, reaches this branch, so such an
            // instance reports against the doUpdateVisitedHistory channel.
            default:
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        kotlin.ResultKt.createFailure(new ErrorInfo(code, message, details));
                        int ignored = WebViewClientBridge.initFlag;
                    } else {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        int ignored = WebViewClientBridge.initFlag;
                    }
                } else {
                    kotlin.ResultKt.createFailure(new ErrorInfo("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory'.",
                            ""));
                    int ignored = WebViewClientBridge.initFlag;
                }
                return;
        }
    }

    @Override
    public void onMethodCall(io.flutter.plugin.common.MethodCall call, io.flutter.plugin.common.MethodChannel.Result result) {
        // Every known method replies once through result. A null method or an unknown name falls
        // through to notImplemented.
        String method = (String) call.method;
        if (method != null) {
            switch (method) {
                case "pending":
                    {
                        // The request flag is raised before the reply is built, so it is already
                        // true by the time the caller sees the answer.
                        app.dortatec.CarRouteState.routeVisible = true;
                        kotlin.Pair[] pairs = new kotlin.Pair[2];
                        Boolean autoDrive = app.dortatec.CarRouteState.mapReady;
                        pairs[0] = new kotlin.Pair("autoDrive", autoDrive);
                        Object nav = app.dortatec.CarRouteState.pendingRequest;
                        pairs[1] = new kotlin.Pair("nav", nav);
                        // Both values are sent as they are stored, so a null nav reaches the
                        // caller as null.
                        result.success(kotlin.collections.MapsKt.mapOf(pairs));
                        // The pending navigation is handed out only once.
                        app.dortatec.CarRouteState.pendingRequest = null;
                        return;
                    }
                case "connected":
                    // Sends the current shared flag as it stands; nothing is updated.
                    result.success(app.dortatec.CarRouteState.active);
                    return;
                case "pos":
                    {
                        Object arguments = call.arguments;
                        List list;
                        // Arguments that are not a List, null included, leave the stored position
                        // unchanged, but listeners are still notified and the call still succeeds.
                        if (arguments instanceof List) {
                            list = (List) arguments;
                        } else {
                            list = null;
                        }
                        if (list != null) {
                            // Needs at least three Number elements, otherwise it throws before any
                            // reply. Each element is widened with doubleValue, so [52.5, 13.4, 90]
                            // is stored as {52.5, 13.4, 90.0}.
                            double first = ((Number) list.get(0)).doubleValue();
                            double second = ((Number) list.get(1)).doubleValue();
                            app.dortatec.CarRouteState.userLocation = new double[]{first, second, ((Number) list.get(2)).doubleValue()};
                        }
                        // Notification runs after the position is replaced, so listeners read the
                        // new array.
                        app.dortatec.CarRouteState.notifyListeners();
                        result.success(null);
                        return;
                    }
                case "route":
                    // A null argument stores null; a non-String throws ClassCastException before
                    // listeners are notified or any reply is sent.
                    app.dortatec.CarRouteState.routeGeoJson = (String) call.arguments;
                    app.dortatec.CarRouteState.notifyListeners();
                    result.success(null);
                    return;
                case "state":
                    {
                        JSONObject object = null;
                        try {
                            // The cast sits inside the try as well, so a non-String argument is
                            // caught here and clears the state just as malformed JSON does.
                            String json = (String) call.arguments;
                            object = new JSONObject(json);
                        } catch (Exception e) {
                            // Missing or malformed state clears it.
                        }
                        // Assigned after the try, so a failed parse stores null over whatever
                        // state was there before.
                        app.dortatec.CarRouteState.carInfo = object;
                        app.dortatec.CarRouteState.notifyListeners();
                        result.success(null);
                        return;
                    }
                case "style":
                    // Stored as is, with no parsing, and then listeners are notified before the
                    // reply, as for "route".
                    app.dortatec.CarRouteState.styleUrl = (String) call.arguments;
                    app.dortatec.CarRouteState.notifyListeners();
                    result.success(null);
                    return;
                default:
                    // Leaves the switch, so unknown method names reach notImplemented below.
                    break;
            }
        }
        // Also reached when the method name is null, because the switch is skipped entirely.
        result.notImplemented();
    }

    /**
     * The second argument is ignored; the result is the same as calling the one-argument
     * constructor with i.
     */
    public ChannelHandler(int i, Object unused) {
        kind = i;
    }
}
