/*
 * Function-object form of ValueLists.strings: the shared STRINGS instance records its arity,
 * owner, name and signature, and invoke forwards the single argument unchanged.
 */
package app.maplibre.bridge;

import function.UnaryFunction;
import reference.NamedFunctionRef;

public final class StringsFunction extends NamedFunctionRef implements UnaryFunction {
    public static final StringsFunction STRINGS = new StringsFunction(1, ValueLists.class, "strings", "strings(Ljava/lang/Object;)Ljava/util/List;", 1);

    @Override
    public final Object invoke(Object obj) {
        return ValueLists.strings(obj);
    }

    public StringsFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
