/*
 * Thin static wrappers that call newer Android platform methods directly, keeping the
 * version-specific calls in one place; only createHandler checks the API level itself, and the
 * other wrappers rely on the caller to have confirmed the platform supports the call.
 */
package compat;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;

import androidx.core.graphics.drawable.IconCompat;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static Handler createHandler(Looper looper) {
        // Handler.createAsync exists from API 28; older platforms get an ordinary Handler whose
        // messages are not asynchronous, so on those levels its messages wait behind sync
        // barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    /**
     * The Icon getters take Object and cast it, so a non-Icon argument fails with
     * ClassCastException.
     */
    public static int getIconResId(Object obj) {
        return ((Icon) obj).getResId();
    }

    public static String getIconResPackage(Object obj) {
        return ((Icon) obj).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static int getIconType(Object obj) {
        return ((Icon) obj).getType();
    }

    public static Uri getIconUri(Object obj) {
        return ((Icon) obj).getUri();
    }

    public static void setFirstBaselineToTopHeight(AppCompatTextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    public static void setDefaultSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    public static Person toPerson(androidx.core.app.Person personData) {
        // A null icon stays null; otherwise it is converted with toIcon(null) before being set on the
        // builder.
        IconCompat icon = personData.getIcon();
        Person.Builder important = new Person.Builder().setName(personData.getName()).setIcon(icon != null ? icon.toIcon(null) : null).setUri(personData.getUri()).setKey(personData.getKey()).setBot(personData.isBot()).setImportant(personData.isImportant());
        return important.build();
    }
}
