/* Stand-in for the R8-renamed kotlin.SynchronizedLazyImpl (lazy { }); hands on to kotlin-stdlib's lazy. */
package c8;

import kotlin.Lazy;
import kotlin.LazyKt;

import p8.a_2;

public final class e_2 {
    public final Lazy<Object> lazy;

    public e_2(a_2 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object a() {
        return lazy.getValue();
    }
}
