/* Stand-in for pigeon's generated deep equality helpers (used by the image_picker data classes). */
package messages;

import java.util.Arrays;

public final class MessageUtils {
    public static boolean deepEquals(Object a, Object b) {
        return Arrays.deepEquals(new Object[] {a}, new Object[] {b});
    }

    public static int deepHashCode(Object value) {
        return Arrays.deepHashCode(new Object[] {value});
    }
}
