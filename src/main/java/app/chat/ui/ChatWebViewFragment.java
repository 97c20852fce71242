/*
 * Hosts a MediaWebView that loads the url passed in the fragment's arguments. onAttach keeps the
 * host activity, onCreate reads the url, registers with EventBus and caches the SOFTWARE_MODE
 * preference, and onCreateView inflates the layout, configures the web view and starts the load.
 * setupWebView builds and loads a further web view into a container it is given. onMessageEvent
 * re-reads the preference after settings events, and onDestroy unregisters and destroys the web
 * view.
 */
package app.chat.ui;

import app.lorlara.tasks.WebChromeHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.mivivan.lorlara.MediaWebView;

import events.LogEvent;

import java.text.MessageFormat;

import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.preference.PreferenceManager;

public class ChatWebViewFragment extends Fragment {
    /**
     * Read once in onCreate from the "url" argument, then loaded by both onCreateView and
     * setupWebView.
     */
    public String url;
    public AppCompatActivity activity;
    /**
     * Cached SOFTWARE_MODE preference, false when unset; it is checked only while a web view is
     * being set up.
     */
    public Boolean softwareMode;
    public SharedPreferences prefs;
    /**
     * Holds whichever web view onCreateView or setupWebView built last; onDestroy destroys this
     * one, and MessageLongClickListener checks it for null.
     */
    public MediaWebView webView;

    /**
     * Builds a second web view into the given container. It replaces the webView field, so the one
     * from onCreateView is no longer referenced here.
     */
    public final void setupWebView(ViewGroup paramViewGroup) {
        try {
            // Inflated without attaching, so the view joins the container only after it is
            // configured and its load has started.
            webView = (MediaWebView) getLayoutInflater().inflate(2131558610, paramViewGroup, false);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().acceptThirdPartyCookies(webView);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new CrashSafeWebViewClient(activity, this, webView, url));
            webView.clearCache(true);
            webView.clearHistory();
            // The cache is cleared just above, then cached content is preferred over the network;
            // onCreateView leaves the default cache mode.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setBackgroundColor(0);
            webView.setInitialScale(1);
            webView.loadUrl(url);
            if (softwareMode.booleanValue()) {
                // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
                webView.setLayerType(1, null);
            }
            paramViewGroup.addView(webView);
        } catch (Exception e) {
            // Any failure ends setup at that step, so the view may never be added; the exception
            // is recorded instead of reaching the caller.
            app.crashlytics.CrashReporter.getInstance().recordException(e);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent paramLogEvent) {
        // Only the cached flag changes; a web view already built keeps its layer type, and the new
        // value applies at the next setup.
        if ((paramLogEvent.type.equals("RELOAD_SETTINGS")) || (paramLogEvent.type.equals("IMPORT_DONE"))) {
            softwareMode = Boolean.valueOf(this.prefs.getBoolean("SOFTWARE_MODE", false));
        }
    }

    @Override
    public final void onAttach(Context paramContext) {
        super.onAttach(paramContext);
        // The context is assumed to be an AppCompatActivity; any other host would throw
        // ClassCastException here.
        activity = (AppCompatActivity) paramContext;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The url must be read before the view is built, since onCreateView passes it to the client
        // and loads it.
        url = getArguments().getString("url");
        super.onCreate(bundle);
        // Registers for events here; onDestroy unregisters, so the two must stay paired.
        EventBus.getDefault().register(this);
        // activity is already set here because onAttach runs before onCreate.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        softwareMode = Boolean.valueOf(prefs.getBoolean("SOFTWARE_MODE", false));
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        View fragmentView = paramLayoutInflater.inflate(2131558503, paramViewGroup, false);
        LinearLayout localLinearLayout = (LinearLayout) fragmentView.findViewById(2131362766);
        webView = (MediaWebView) fragmentView.findViewById(2131362765);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().acceptThirdPartyCookies(webView);
        // Unlike setupWebView, this view gets a WebChromeHandler and geolocation, and it keeps the
        // default cache mode.
        webView.setWebChromeClient(new WebChromeHandler((AppCompatActivity) g()));
        webView.setWebViewClient(new CrashSafeWebViewClient(activity, this, webView, url));
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(0);
        webView.setInitialScale(1);
        webView.loadUrl(url);
        if (this.softwareMode.booleanValue()) {
            webView.setLayerType(1, null);
        }
        // The web view is a child of fragmentView, so returning the root is what puts it on
        // screen.
        return fragmentView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering first means no settings event reaches the fragment after its web view is
        // gone.
        EventBus.getDefault().unregister(this);
        try {
            webView.destroy();
        } catch (Exception e) {
            // A failing destroy only posts a LogEvent tagged STREAM_BUDDY, so teardown carries on.
            EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "LOG", MessageFormat.format("Destroy webview error: {0}", e.getMessage())));
        }
    }
}
