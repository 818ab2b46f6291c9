/*
 * Pairs a status code with a list and writes both into a Parcel, the code as tag 1 and the list as
 * tag 2.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import w4.ParcelableBase;
import y.TextAppender;

public final class ResultList extends ParcelableBase {
    public static final Parcelable.Creator<ResultList> CREATOR = new ParcelCreator(3);
    public final int code;
    /**
     * Not final, so the list can be replaced after construction. Note that the constructor takes
     * the list before the code.
     */
    public List items;

    public ResultList(List items, int code) {
        this.code = code;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = TextAppender.beginHeader(dest, 20293);
        TextAppender.writeInt(dest, 1, this.code);
        TextAppender.writeList(dest, 2, this.items);
        TextAppender.finishHeader(dest, header);
    }
}
