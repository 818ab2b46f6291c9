/*
 * Lists the two media kinds, each carrying a fixed int code: IMAGE is 0 and VIDEO is 1.
 */
package app.media;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);
    
    public static final MediaHelper converter = new MediaHelper(0);
    public final int value;

    MediaType(int i) {
        this.value = i;
    }
}
