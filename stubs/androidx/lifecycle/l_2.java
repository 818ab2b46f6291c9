/* Stand-in for androidx.lifecycle.Lifecycle.Event (R8-renamed); u hands each on to the served Lifecycle.Event of its name. */
package androidx.lifecycle;

public enum l_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
