/*
 * Single-method test on a View, usable as a lambda target.
 */
package compat;

import android.view.View;

public interface ViewPredicate {
    boolean test(View view);
}
