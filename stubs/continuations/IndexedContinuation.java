/* Stand-in for an R8-merged task continuation named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package continuations;

public class IndexedContinuation {
    public IndexedContinuation(int kind, Object target) {
    }
}
