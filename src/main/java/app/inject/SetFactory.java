/*
 * On the first get, builds a set holding one value from each provider in individualProviders, then
 * returns read-only views of that same set on every call.
 */
package app.inject;

import provider.Provider;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SetFactory implements Provider {
    public volatile Set contributions;
    public volatile Set individualProviders;

    @Override
    public final Object get() {
        if (this.contributions == null) {
            synchronized (this) {
                if (this.contributions == null) {
                    // individualProviders must be set before the first get. The set is backed by a
                    // ConcurrentHashMap, so equal values merge and a null value throws
                    // NullPointerException.
                    // The set is filled before it is published, so a thread that skips the lock
                    // never sees it partly filled.
                    Set set = Collections.newSetFromMap(new ConcurrentHashMap());
                    synchronized (this) {
                        Iterator it = this.individualProviders.iterator();
                        while (it.hasNext()) {
                            set.add(((Provider) it.next()).get());
                        }
                        this.individualProviders = null;
                    }
                    this.contributions = set;
                }
            }
        }
        return Collections.unmodifiableSet(this.contributions);
    }
}
