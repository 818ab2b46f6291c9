/* Plain declaration of the Play services API type (and its options type) that app.lifecycle.CacheKey keys on. */
package com.google.android.gms.common.api;

public class Api {
    public interface ApiOptions {
    }
}
