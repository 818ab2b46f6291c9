/* Stand-in for Play services' TaskCompletionSource as named by unused Firebase roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    public void setResult(Object result) {
    }

    public void setException(Exception error) {
    }
}
