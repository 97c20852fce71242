/*
 * Implements the YouTubePlayer interface by turning each call into a JavaScript function call on a
 * WebViewPlayer. callJsFunction converts the arguments to source text, passing strings through
 * quoteJsString. It then posts the finished call as a type-0 SnoozeAdTask to a main-looper
 * Handler, which runs loadUrl with it. setVolume checks its range before anything is posted.
 */
package app.lorlara.tasks;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class JsBridge implements YouTubePlayer {
    public final WebViewPlayer webView;
    public final Handler mainHandler;
    /**
     * An unparameterized set kept in insertion order; VideoLoadListener removes itself from it in
     * onReady.
     */
    public final LinkedHashSet volumeListeners;

    public JsBridge(WebViewPlayer webViewPlayer) {
        this.webView = webViewPlayer;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.volumeListeners = new LinkedHashSet<>();
    }

    // String arguments are quoted; the call itself runs on the main thread
    public final void callJsFunction(WebViewPlayer webView, String str, Object... objArr) {
        // Example: loadVideo("abc", 5f) yields the list 'abc' and 5.0, which the task joins into
        // javascript:loadVideo('abc',5.0). Non-string values rely on toString, so a null argument
        // throws here.
        ArrayList arrayList = new ArrayList(objArr.length);
        for (Object obj : objArr) {
            if (obj instanceof String) {
                obj = quoteJsString((String) obj);
            }
            arrayList.add(obj.toString());
        }
        this.mainHandler.post(new SnoozeAdTask((Object) webView, str, (Object) arrayList, 0));
    }

    private static String quoteJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public final void loadVideo(String videoId, float startSeconds) {
        callJsFunction(this.webView, "loadVideo", videoId, startSeconds);
    }

    @Override
    public final void cueVideo(String videoId, float startSeconds) {
        callJsFunction(this.webView, "cueVideo", videoId, startSeconds);
    }

    @Override
    public final void play() {
        callJsFunction(this.webView, "playVideo");
    }

    @Override
    public final void seekTo(float seconds) {
        callJsFunction(this.webView, "seekTo", seconds);
    }

    @Override
    public final void pause() {
        Object[] objArr = new Object[0];
        callJsFunction(this.webView, "pauseVideo", objArr);
    }

    @Override
    public final void setVolume(int i) {
        // Accepts 0 through 100 inclusive; 101 or any negative value throws before a call is
        // queued.
        if (i < 0 || i >= 101) {
            throw new IllegalArgumentException("Volume must be between 0 and 100");
        }
        Object[] objArr = {Integer.valueOf(i)};
        callJsFunction(this.webView, "setVolume", objArr);
    }
}
