/*
 * Packs several unrelated zero-argument callbacks into one class: kind picks the branch in invoke(),
 * and target is cast to the type that branch expects, so a kind paired with the wrong target fails
 * with ClassCastException. Some branches build objects, some post work to a handler and return
 * Unit, and others read a value or field from the target.
 */
package app.bubble;

import android.content.Context;

import app.dortatec.CarRouteOverlay;
import app.dortatec.NavigationSession;
import app.dortatec.UpdateRunnable;

import d.m_2;
import androidx.activity.ComponentActivity;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;

import pl.melmevo.offline.MainActivity;

import q9.p_2;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import r0.g0_2;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchSupplier implements Function0<Object> {
    public final int kind;
    public final Object target;

    public SwitchSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        File file = null;
        // Any kind outside 0 to 10 falls to the default branch.
        switch (kind) {
            case 0: {
                Context activity = (MainActivity) this.target;
                // requireNonNull fails at once on a null application context.
                return new OverlayHost(Objects.requireNonNull(activity.getApplicationContext()));
            }
            case 1: {
                CarRouteOverlay overlay = (CarRouteOverlay) this.target;
                // Posts the work and returns at once; the update runs later on the overlay's
                // handler.
                overlay.mainHandler.post(new UpdateRunnable(overlay, 1));
                return Unit.INSTANCE;
            }
            case 2: {
                NavigationSession session = (NavigationSession) this.target;
                session.mainHandler.post(session::updateNavigation);
                return Unit.INSTANCE;
            }
            case 3: {
                ComponentActivity owner = (ComponentActivity) this.target;
                return new m_2(owner);
            }
            case 4: {
                Function0<?> supplier = (Function0<?>) this.target;
                List list;
                try {
                    // Lets the exception thrown by the supplier be caught
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    list = (List) supplier.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    // An unverified TLS peer yields the empty list in place of the supplier's list; other
                    // exceptions propagate.
                    list = CollectionsKt.emptyList();
                }
                return list;
            }
            case 5:
                return (List) this.target;
            case 6: {
                Http2Connection connection = (Http2Connection) this.target;
                try {
                    // Lets the exception thrown by the writer be caught
                    if (false) {
                        throw (IOException) null;
                    }
                    connection.I.m(2, 0, false);
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    // A failed write reports PROTOCOL_ERROR for both error arguments, along with
                    // the cause.
                    connection.a(errorCode, errorCode, e);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                File registered = (File) this.target;
                // Removal holds the g0_2.d lock and is keyed by the file's absolute path.
                synchronized (g0_2.d) {
                    g0_2.c.remove(registered.getAbsolutePath());
                }
                return Unit.INSTANCE;
            }
            case 8: {
                File produced = (File) ((p_2) this.target).c();
                String name = produced.getName();
                int dotIndex = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
                // With dotIndex at -1 the extension is empty and never matches; any non-matching
                // name leaves file null after k9.f_2.k is called.
                if ((dotIndex != -1 ? name.substring(dotIndex + 1, name.length()) : "").equals("preferences_pb")) {
                    file = produced.getAbsoluteFile();
                } else {
                    k9.f_2.k("File extension for file: ", produced,
                            " does not match required extension for Preferences file: preferences_pb");
                }
                return file;
            }
            case 9:
                return (k9.b_2) this.target;
            case 10: {
                Context context = ((SharedPreferencesPlugin) this.target).context;
                // A null context stops here: Intrinsics.throwUninitializedPropertyAccessException
                // throws.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Mode 0 opens the FlutterSharedPreferences file privately.
                return context.getSharedPreferences("FlutterSharedPreferences", 0);
            }
            default:
                return ((za.m_2) this.target).e;
        }
    }
}
