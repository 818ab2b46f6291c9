/*
 * Pairs a required error code with an optional message, and compares and hashes by value over both
 * fields.
 */
package app.media;

import messages.MessageUtils;

public final class CacheRetrievalError {
    public final String code;
    public final String message;

    public CacheRetrievalError(String str, String str2) {
        // Throws NullPointerException for a null code; the message is stored without a check and
        // may be null.
        str.getClass();
        this.code = str;
        this.message = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(CacheRetrievalError.class)) {
            if (this != obj) {
                CacheRetrievalError cacheRetrievalError = (CacheRetrievalError) obj;
                if (!MessageUtils.deepEquals(this.code, cacheRetrievalError.code) || !MessageUtils.deepEquals(this.message, cacheRetrievalError.message)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds in the class hash, the code and the message in that order, as (classHash*31 +
        // h(code))*31 + h(message), over the same fields that equals checks.
        return MessageUtils.deepHashCode(this.message) + ((MessageUtils.deepHashCode(this.code) + (CacheRetrievalError.class.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CacheRetrievalError(code=" + this.code + ", message=" + this.message + ")";
    }
}
