/*
 * Identifies a binding by a qualifier class plus a target class, with Unqualified.class standing
 * for no qualifier.
 */
package app.inject;

public final class Key {
    public final Class qualifier;
    public final Class type;

    public Key(Class cls, Class cls2) {
        this.qualifier = cls;
        this.type = cls2;
    }

    public static Key of(Class cls) {
        return new Key(Unqualified.class, cls);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Only an object of exactly Key.class can match, and then both the type and the
            // qualifier must be equal.
            if (obj != null && Key.class == obj.getClass()) {
                Key key = (Key) obj;
                return this.type.equals(key.type) && this.qualifier.equals(key.qualifier);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.qualifier.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Class cls = this.type;
        Class cls2 = this.qualifier;
        // An unqualified key prints just the type name, so Key.of(String.class) gives
        // java.lang.String; a qualified key prints @, the qualifier name, a space, then the type
        // name.
        return cls2 == Unqualified.class ? cls.getName() : "@" + cls2.getName() + " " + cls.getName();
    }
}
