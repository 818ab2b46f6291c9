/*
 * Routes host API calls into work run against the MapController and turns any RuntimeException
 * thrown there into an error reply instead of letting it propagate. handle keeps the method name
 * with the caller's error handler, withErrorHandling wraps the invocation in a CompleterAdapter,
 * and dispatchRaw passes both to runSafely. The static set of interface method names lets
 * runSafely find the failing host API method in the stack trace.
 */
package maplibre.host;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import app.checks.Equality;
import app.collections.CollectionUtils;
import app.completion.Completer;
import app.invocation.Invocable;
import app.lambdas.BoundCall;

/**
 * The implementation of the map host API, which hands calls to the [MapController].
 */
public final class MapHostApiImpl implements MapHostApi {
    /**
     * Names of all public methods of MapHostApi, with overloads merged into one entry. runSafely
     * reads it to recognise stack frames.
     */
    public static final Set hostMethodNames;
    public final MapController mapHost;
    public final ArrayList pendingCalls;
    public final Handler3 handler;

    public MapHostApiImpl(MapController mapHost) {
        this.mapHost = mapHost;
        this.pendingCalls = new ArrayList();
        this.handler = new Handler3(0, this);
    }

    public final void withErrorHandling(Invocable invocation, Invocable errorHandler) {
        dispatchRaw(new CompleterAdapter(invocation, new ResultMapper(3)), errorHandler);
    }

    public final void dispatchRaw(CompleterAdapter invocation, Invocable errorHandler) {
        // The adapter is runSafely's Completer, and a BoundCall over this and errorHandler is the
        // work. A RuntimeException from that bound call is therefore reported through the adapter.
        runSafely(invocation, new BoundCall(4, this, errorHandler));
    }

    /**
     * The method name travels with the error handler inside a NamedCallHandler.
     */
    public final void handle(String mapHostApiMethodName, Invocable invocation, Invocable errorHandler) {
        withErrorHandling(invocation, new NamedCallHandler(this, mapHostApiMethodName, errorHandler, 0));
    }

    static {
        // getMethods on an interface lists its public methods, including those of its
        // superinterfaces.
        Method[] methods = MapHostApi.class.getMethods();
        ArrayList arrayList = new ArrayList(methods.length);
        for (Method method : methods) {
            arrayList.add(method.getName());
        }
        hostMethodNames = CollectionUtils.toSet(arrayList);
    }

    /**
     * Only RuntimeException is caught, and Errors pass through. The reply carries the code
     * "error", the exception message (which may be null) and the full stack trace text.
     */
    public static void runSafely(Completer callback, Invocable invocation) {
        StackTraceElement triggeringElement;
        String methodName;
        try {
            invocation.invoke(callback);
        } catch (RuntimeException e) {
            // Find the host API method of this class in which the call failed
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            // The first frame in this class whose method name is a host API name wins, and all
            // other frames are skipped. If none matches, the log names the call "unknown".
            while (true) {
                if (i >= length) {
                    triggeringElement = null;
                    break;
                }
                StackTraceElement stackTraceElement = stackTrace[i];
                if (Equality.areEqual(stackTraceElement.getClassName(), MapHostApiImpl.class.getName()) && MapHostApiImpl.hostMethodNames.contains(stackTraceElement.getMethodName())) {
                    triggeringElement = stackTraceElement;
                    break;
                }
                i++;
            }
            if (triggeringElement == null || (methodName = triggeringElement.getMethodName()) == null) {
                methodName = "unknown";
            }
            Log.e("MapHostApi", "The map call " + methodName + " failed", e);
            callback.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }
}
