/* Stand-in for the R8-renamed kotlin.jvm.functions.Function2 (invoke named g); is a kotlin-stdlib Function2. */
package p8;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object g(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return g(first, second);
    }
}
