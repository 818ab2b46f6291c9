/*
 * Constructs a Font.Builder seeded from an existing Font, and a MediaRecorder bound to the
 * activity as its context.
 */
package app.bubble;

import android.graphics.fonts.Font;
import android.media.MediaRecorder;

import pl.melmevo.offline.MainActivity;

public abstract class MediaFactory {
    public static Font.Builder createFontBuilder(Font font) {
        return new Font.Builder(font);
    }

    public static MediaRecorder createMediaRecorder(MainActivity activity) {
        return new MediaRecorder(activity);
    }
}
