/*
 * Holds three picking options (whether several items may be chosen, whether the photo picker is
 * used, and an optional limit) and compares them by value.
 */
package app.media;

import messages.MessageUtils;

public final class GeneralOptions {
    public final boolean allowMultiple;
    public final Long limit;
    public final boolean usePhotoPicker;

    /**
     * limit is a boxed Long and may be null; the two booleans cannot be.
     */
    public GeneralOptions(boolean z, boolean z2, Long l) {
        this.allowMultiple = z;
        this.usePhotoPicker = z2;
        this.limit = l;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(GeneralOptions.class)) {
            if (this != obj) {
                GeneralOptions generalOptions = (GeneralOptions) obj;
                // Both booleans are boxed before they are passed to MessageUtils.deepEquals, and
                // all three fields must match.
                if (!MessageUtils.deepEquals(this.allowMultiple, generalOptions.allowMultiple) || !MessageUtils.deepEquals(this.usePhotoPicker, generalOptions.usePhotoPicker) || !MessageUtils.deepEquals(this.limit, generalOptions.limit)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds allowMultiple, usePhotoPicker, then limit onto 31 times the class hash,
        // multiplying by 31 between steps.
        return MessageUtils.deepHashCode(this.limit) + ((MessageUtils.deepHashCode(this.usePhotoPicker) + ((MessageUtils.deepHashCode(this.allowMultiple) + (GeneralOptions.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "GeneralOptions(allowMultiple=" + this.allowMultiple + ", usePhotoPicker=" + this.usePhotoPicker + ", limit=" + this.limit + ")";
    }
}
