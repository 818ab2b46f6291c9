/* The parsed-style holder role of app/dispatch/TaggedHolder.kt (out of the build): primary = layers, secondary = sources. */
package app.dispatch;

public final class TaggedHolder {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public TaggedHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
