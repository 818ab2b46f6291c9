/* Stand-in for androidx.lifecycle.Lifecycle.State (R8-renamed). */
package androidx.lifecycle;

public enum m {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
