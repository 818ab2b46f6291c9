/* Stand-in for androidx.activity's ComponentActivity as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package androidx.activity;

public class ComponentActivity {
}
