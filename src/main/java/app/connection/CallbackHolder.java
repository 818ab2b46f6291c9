/*
 * Reports the outcome of a service bind to a client: an error code of zero asks the client for its
 * remote service, and any other code goes to the client's failure listener. The same class also
 * wraps that listener. getInstance lazily creates one shared holder, and that holder has no
 * delegate.
 */
package app.connection;

import s4.BindResult;
import t4.ConnectionFailedListener;

public final class CallbackHolder implements BindingReportCallback {
    public static CallbackHolder instance;
    public static final ConnectionOptions defaultOptions = new ConnectionOptions(0, false, false, 0, 0);
    public Object delegate;

    public CallbackHolder(Object callback) {
        delegate = callback;
    }

    public static synchronized CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    @Override
    public void onReportServiceBinding(BindResult result) {
        boolean isSuccess = result.errorCode == 0;
        BaseClient client = (BaseClient) delegate;
        if (isSuccess) {
            client.getRemoteService(null, ((ScopedClient) client).scopes);
        } else {
            CallbackHolder callback = client.failureCallback;
            if (callback != null) {
                ((ConnectionFailedListener) callback.delegate).onConnectionFailed(result);
            }
        }
    }

    public CallbackHolder() {}
}
