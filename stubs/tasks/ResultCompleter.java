/* Stand-in for Play services' TaskCompletionSource as named by unused Firebase roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package tasks;

public class ResultCompleter {
    public void complete(Object result) {
    }

    public void fail(Exception error) {
    }
}
