/* Stand-in for a library type named by the default role of app.bubble.SwitchSupplier (declaration only). */
package za;

public class m_2 {
    public Object e;
}
