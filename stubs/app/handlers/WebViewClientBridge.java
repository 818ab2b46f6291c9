/* Plain declaration: webview_flutter's WebViewClient with the shouldOverrideUrlLoading return value. */
package app.handlers;

import android.webkit.WebViewClient;

public class WebViewClientBridge extends WebViewClient {
    public static int initFlag;
    public boolean returnValueForShouldOverrideUrlLoading;
}
