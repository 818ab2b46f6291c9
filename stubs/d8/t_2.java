/* Stand-in for the R8-renamed kotlin.collections.EmptyList: the same list as collections.EmptyList (kotlin-stdlib's). */
package d8;

import java.util.List;

public final class t_2 {
    public static final List m = collections.EmptyList.INSTANCE;
}
