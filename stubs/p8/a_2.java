/* Stand-in for the R8-renamed kotlin.jvm.functions.Function0 (invoke named c); is a kotlin-stdlib Function0. */
package p8;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object c();

    @Override
    default Object invoke() {
        return c();
    }
}
