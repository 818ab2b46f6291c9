/*
 * Bundles a media type, an optional error and a list of paths into one value, with equality and
 * hashing over all three fields.
 */
package app.media;

import messages.MessageUtils;

import java.util.List;

public final class CacheRetrievalResult {
    public final CacheRetrievalError error;
    public final List paths;
    public final MediaType type;

    /**
     * No argument is checked, so any of the three fields may be null.
     */
    public CacheRetrievalResult(MediaType mediaType, CacheRetrievalError cacheRetrievalError, List list) {
        this.type = mediaType;
        this.error = cacheRetrievalError;
        this.paths = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(CacheRetrievalResult.class)) {
            // The same instance returns true at once; otherwise type, error and paths must all
            // match, and the list is compared through MessageUtils.deepEquals.
            if (this != obj) {
                CacheRetrievalResult cacheRetrievalResult = (CacheRetrievalResult) obj;
                if (!MessageUtils.deepEquals(this.type, cacheRetrievalResult.type) || !MessageUtils.deepEquals(this.error, cacheRetrievalResult.error) || !MessageUtils.deepEquals(this.paths, cacheRetrievalResult.paths)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 31 times the class hash and folds in type, error, then paths, multiplying by
        // 31 before each next step.
        return MessageUtils.deepHashCode(this.paths) + ((MessageUtils.deepHashCode(this.error) + ((MessageUtils.deepHashCode(this.type) + (CacheRetrievalResult.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CacheRetrievalResult(type=" + this.type + ", error=" + this.error + ", paths=" + this.paths + ")";
    }
}
