/*
 * A WebView client that recovers when the renderer behind its own WebView is lost. It logs the
 * URL, removes and destroys that WebView, and then asks the ChatWebViewFragment to build a fresh
 * one inside the same parent.
 */
package app.chat.ui;

import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.appcompat.app.AppCompatActivity;

public final class CrashSafeWebViewClient extends WebViewClient {
    public final AppCompatActivity context;
    public final ChatWebViewFragment container;
    public final WebView webView;
    public final String url;

    public CrashSafeWebViewClient(AppCompatActivity context, ChatWebViewFragment container, WebView webView, String str) {
        this.context = context;
        this.container = container;
        this.webView = webView;
        this.url = str;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every requested URL in place.
        return false;
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Only this client's own WebView is handled, whether its renderer crashed or was killed
        // for memory reasons.
        if (this.webView.equals(webView)) {
            String str = "Webview has crashed, reloading view. URL: " + this.url;
            logging.ConnectionStrategy.log(this.context, "Webview crash", str);
            if (webView != null) {
                try {
                    // If the WebView has no parent, the cast yields null and removeView throws;
                    // the catch below records that, and the method still returns true.
                    ViewGroup viewGroup = (ViewGroup) webView.getParent();
                    viewGroup.removeView(webView);
                    webView.destroy();
                    // The crash-test URL is not rebuilt, since a new WebView loading it would lose
                    // its renderer again; a null container also skips the rebuild.
                    if (!this.url.equals("chrome://crash") && this.container != null) {
                        this.container.setupWebView(viewGroup);
                    }
                } catch (Exception e) {
                    app.crashlytics.CrashReporter.getInstance().recordException(e);
                }
            }
            // Returning true tells the system the loss was handled; returning false for the app's
            // own WebView would let the system end the app process.
            return true;
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }
}
