/*
 * Caches the first value from a wrapped provider and returns that same value on every later get.
 */
package app.inject;

import provider.Provider;

public final class SingleCheck implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object instance = UNINITIALIZED;

    public SingleCheck(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                // The second check under the lock means two racing threads call the provider only
                // once. Setting provider to null releases it, and if the provider's get throws,
                // instance stays unset so the next call retries.
                if (obj == obj2) {
                    obj = this.provider.get();
                    this.instance = obj;
                    this.provider = null;
                }
            }
        }
        return obj;
    }
}
