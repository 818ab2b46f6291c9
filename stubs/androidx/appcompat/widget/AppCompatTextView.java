/* Plain declaration: AppCompat's AppCompatTextView, as ApiCompat's unused helper takes it. */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }
}
