/* Stand-in for an androidx.activity lazily built helper named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package d;

public class m_2 {
    public final n_2 owner;

    public m_2(n_2 owner) {
        this.owner = owner;
    }
}
