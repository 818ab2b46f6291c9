/* Stand-in for an androidx.activity lazily built helper named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package d;

import androidx.activity.ComponentActivity;

public class m_2 {
    public final ComponentActivity owner;

    public m_2(ComponentActivity owner) {
        this.owner = owner;
    }
}
