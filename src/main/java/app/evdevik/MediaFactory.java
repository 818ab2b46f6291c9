/*
 * Static helpers that construct a MediaRecorder bound to the activity and a Font.Builder that
 * copies an existing font.
 */
package app.evdevik;

import android.graphics.fonts.Font;
import android.media.MediaRecorder;

import pl.melmevo.offline.MainActivity;

public abstract class MediaFactory {

    public static MediaRecorder newMediaRecorder(MainActivity mainActivity) {
        return new MediaRecorder(mainActivity);
    }

    public static Font.Builder newFontBuilder(Font font) {
        return new Font.Builder(font);
    }
}
