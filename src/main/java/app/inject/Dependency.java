/*
 * Describes one injection requirement as a key plus two int codes: how many values are needed
 * (type) and how the value is handed over (injection). Equality and hashing use all three fields,
 * so equal dependencies collapse in hash-based collections, and toString turns the codes into
 * words.
 */
package app.inject;

import util.Assertions;
import util.PigeonUtils;

public final class Dependency {
    public final int injection;
    public final Key key;
    public final int type;

    /**
     * Argument order is key, type code, then injection code; both codes are int, so swapping them
     * still compiles.
     */
    public Dependency(Key key, int i, int i2) {
        this.key = key;
        this.type = i;
        this.injection = i2;
    }

    public static Dependency of(Class cls) {
        return new Dependency(cls, 1, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Dependency) {
            Dependency dependency = (Dependency) obj;
            return this.key.equals(dependency.key) && this.type == dependency.type && this.injection == dependency.injection;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes each field with the multiplier 1000003 in the same order equals compares them, so
        // equal dependencies always get equal hashes.
        return ((((this.key.hashCode() ^ 1000003) * 1000003) ^ this.type) * 1000003) ^ this.injection;
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("Dependency{anInterface=");
        sb.append(this.key);
        sb.append(", type=");
        int i = this.type;
        // Type 1 prints required, 0 prints optional, and every other code prints set, so no type
        // code is rejected here.
        sb.append(i == 1 ? "required" : i == 0 ? "optional" : "set");
        sb.append(", injection=");
        int i2 = this.injection;
        // Injection 0 prints direct, 1 prints provider and 2 prints deferred; any other code goes
        // to Assertions.fail and toString returns null. For example, type 0 with injection 1 ends
        // with type=optional, injection=provider}.
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    Assertions.fail(PigeonUtils.prefixInt(i2, "Unsupported injection: "));
                    return null;
                }
                str = "deferred";
            } else {
                str = "provider";
            }
        } else {
            str = "direct";
        }
        return PigeonUtils.buildString(sb, str, "}");
    }

    public Dependency(Class cls, int i, int i2) {
        this(Key.of(cls), i, i2);
    }
}
