/* Plain declaration: androidx.core's Person (R8-renamed): a name, b icon, c URI, d key, e bot, f important. */
package d0;

import androidx.core.graphics.drawable.IconCompat;

public class p_2 {
    public CharSequence a;
    public IconCompat b;
    public String c;
    public String d;
    public boolean e;
    public boolean f;
}
