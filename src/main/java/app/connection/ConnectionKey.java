/*
 * Identifies one shared service binding by client package name, a fixed service package and an
 * exported flag, for use as a map key.
 */
package app.connection;

import java.util.Objects;

public final class ConnectionKey {
    public final String packageName;
    public final String gmsPackage;
    public final boolean exported;

    public ConnectionKey(String packageName, boolean exported) {
        Checks.checkNotEmpty(packageName);
        this.packageName = packageName;
        Checks.checkNotEmpty("com.google.android.gms");
        this.gmsPackage = "com.google.android.gms";
        this.exported = exported;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ConnectionKey) {
            ConnectionKey other = (ConnectionKey)o;
            if (Objects.equals(packageName, other.packageName) &&
                Objects.equals(gmsPackage, other.gmsPackage) &&
                exported == other.exported) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object[] os = new Object[6];
        Integer num = 4225;
        Boolean bool = Boolean.valueOf(exported);
        os[0] = this.packageName;
        os[1] = this.gmsPackage;
        os[2] = null;
        os[3] = num;
        os[4] = bool;
        os[5] = null;
        return Objects.hash(os);
    }

    @Override
    public final String toString() {
        // Returns only the package name, which the bind-timeout log message embeds.
        String pkg = packageName;
        if (pkg == null) {
            Checks.checkNotNull(null);
            throw null;
        }
        return pkg;
    }
}
