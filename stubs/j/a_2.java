/* Plain declaration: AppCompat's AppCompatTextView (R8-renamed), as ApiCompat's unused helper takes it. */
package j;

import android.content.Context;
import android.widget.TextView;

public class a_2 extends TextView {
    public a_2(Context context) {
        super(context);
    }
}
