/*
 * Client options with no fields: every StatelessKey equals every other and hashes to 0, so all
 * instances act as one key.
 */
package app.connection;

import t4.ClientOptions;

public final class StatelessKey implements ClientOptions {
    public static final StatelessKey INSTANCE = new StatelessKey();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof StatelessKey) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
