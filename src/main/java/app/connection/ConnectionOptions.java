/*
 * Immutable set of five connection settings written into a Parcel as numbered entries, ints for
 * the three numbers and booleans for the two flags.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import w4.ParcelableBase;
import y.TextAppender;

public final class ConnectionOptions extends ParcelableBase {
    public static final Parcelable.Creator<ConnectionOptions> CREATOR = new ParcelCreator(8);
    public final int version;
    public final boolean autoRetry;
    public final boolean persistent;
    public final int timeout;
    public final int attempts;

    public ConnectionOptions(int version, boolean autoRetry, boolean persistent, int timeout, int attempts) {
        this.version = version;
        this.autoRetry = autoRetry;
        this.persistent = persistent;
        this.timeout = timeout;
        this.attempts = attempts;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = TextAppender.beginHeader(dest, 20293);
        TextAppender.writeInt(dest, 1, this.version);
        TextAppender.writeBoolean(dest, 2, this.autoRetry);
        TextAppender.writeBoolean(dest, 3, this.persistent);
        TextAppender.writeInt(dest, 4, this.timeout);
        TextAppender.writeInt(dest, 5, this.attempts);
        TextAppender.finishHeader(dest, header);
    }
}
