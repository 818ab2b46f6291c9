/*
 * Forwards every get to the Provider in delegate, which must be assigned before the first call.
 */
package app.inject;

import provider.Provider;
import util.Assertions;

public final class DelegateFactory implements Provider {
    public static final Assertions PROVIDER_MARKER = new Assertions(13);
    public static final TileMesh SOURCE_FACTORY = new TileMesh(1);
    public Assertions factory;
    public volatile Provider delegate;

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
