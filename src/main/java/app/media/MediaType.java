/*
 * Lists the two media kinds, each carrying a fixed int code: IMAGE is 0 and VIDEO is 1.
 */
package app.media;

import nav.ManeuverIconFactory;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);
    
    public static final ManeuverIconFactory converter = new ManeuverIconFactory();
    public final int value;

    MediaType(int i) {
        this.value = i;
    }
}
