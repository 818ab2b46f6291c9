/*
 * Immutable record of one connection event that writes its nine fields into a Parcel as numbered
 * entries inside a header block.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import w4.ParcelableBase;
import y.TextAppender;

public final class ConnectionEvent extends ParcelableBase {
    public static final Parcelable.Creator<ConnectionEvent> CREATOR = new ParcelCreator(7);
    public final int versionCode;
    public final int flags;
    public final int type;
    public final long timestamp;
    public final long duration;
    public final String packageName;
    public final String message;
    public final int code;
    public final int level;

    public ConnectionEvent(int versionCode, int flags, int type, long timestamp, long duration, String packageName, String message, int code, int level) {
        this.versionCode = versionCode;
        this.flags = flags;
        this.type = type;
        this.timestamp = timestamp;
        this.duration = duration;
        this.packageName = packageName;
        this.message = message;
        this.code = code;
        this.level = level;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position is handed to finishHeader, which must run after the last field is
        // written.
        int header = TextAppender.beginHeader(dest, 20293);
        TextAppender.writeInt(dest, 1, this.versionCode);
        TextAppender.writeInt(dest, 2, this.flags);
        TextAppender.writeInt(dest, 3, this.type);
        TextAppender.writeLong(dest, 4, this.timestamp);
        TextAppender.writeLong(dest, 5, this.duration);
        TextAppender.writeString(dest, 6, this.packageName);
        TextAppender.writeString(dest, 7, this.message);
        TextAppender.writeInt(dest, 8, this.code);
        TextAppender.writeInt(dest, 9, this.level);
        TextAppender.finishHeader(dest, header);
    }
}
