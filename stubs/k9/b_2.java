/* Stand-in for a library type named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package k9;

public class b_2 {
}
