/* Plain declaration: Guava's ImmutableList as MediaHelper's unused cue-encoder role names it. */
package collect;

public interface ItemList {
    int size();

    Object get(int index);
}
