/*
 * Holds an optional maximum video duration in seconds, with value equality over that single field.
 */
package app.media;

import messages.MessageUtils;

public final class VideoSelectionOptions {
    public final Long maxDurationSeconds;

    public VideoSelectionOptions(Long l) {
        this.maxDurationSeconds = l;
    }

    @Override
    public final boolean equals(Object obj) {
        // Requires exactly this class, so a subclass instance never equals this one, even with the
        // same duration.
        if (obj != null && obj.getClass().equals(VideoSelectionOptions.class)) {
            if (this == obj) {
                return true;
            }
            return MessageUtils.deepEquals(this.maxDurationSeconds, ((VideoSelectionOptions) obj).maxDurationSeconds);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the duration's hash to 31 times the class hash, matching the one field that equals
        // compares.
        return MessageUtils.deepHashCode(this.maxDurationSeconds) + (VideoSelectionOptions.class.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "VideoSelectionOptions(maxDurationSeconds=" + this.maxDurationSeconds + ")";
    }
}
