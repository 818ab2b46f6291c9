/*
 * A Parcelable that writes only a binder callback. The ResultCallbackStub is created lazily on the
 * first write and reused afterwards, so every parcel carries the same binder.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelCreator;

public class BinderHolder implements Parcelable {
    public static final Parcelable.Creator<BinderHolder> CREATOR = new ParcelCreator(5);
    public IResultCallback binder;

    // No-op by default.
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Locking makes concurrent writes create a single stub instead of racing to replace
        // binder.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultCallbackStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
