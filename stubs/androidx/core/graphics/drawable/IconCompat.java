/* Stand-in for androidx.core's IconCompat (R8-renamed members): type 1 is a bitmap held in b; i(context) is toIcon. */
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    public final int type;
    public Object b;

    public IconCompat(int type) {
        this.type = type;
    }

    public Icon i(Context context) {
        return Icon.createWithBitmap((Bitmap) b);
    }
}
