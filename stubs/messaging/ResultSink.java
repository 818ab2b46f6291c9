/* Stand-in for Flutter's MethodChannel.Result. */
package messaging;

public interface ResultSink {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
