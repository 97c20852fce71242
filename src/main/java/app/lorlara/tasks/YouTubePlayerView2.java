/*
 * Frame layout that hosts a WebViewPlayer filling the whole frame and wires up its player. The
 * constructor registers a YouTubePlayerTracker and two PlayerEventListeners on the bridge's
 * listener set: type 0 pauses playback when canPlay and background playback are both off, and type
 * 1 sets ready once the player reports ready. It also adds a PlayerHolder to a NetworkObserver on
 * the application context. canPlay starts true, and custom player UI is layered above the WebView.
 */
package app.lorlara.tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class YouTubePlayerView2 extends BaseYouTubeView {
    public boolean canPlay;
    public final NetworkObserver connectivity;
    public final LinkedHashSet listeners;
    public final YouTubePlayerTracker tracker;
    public Lambda uiProvider;
    public final WebViewPlayer webView;
    public boolean ready;

    public YouTubePlayerView2(Context context, FullscreenDispatcher playerUi) {
        super(context, (AttributeSet) null, 0);
        this.webView = new WebViewPlayer(context, playerUi);
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        this.connectivity = new NetworkObserver(appContext);
        this.tracker = new YouTubePlayerTracker();
        this.uiProvider = PlaceholderUiProvider.DEFAULT;
        this.listeners = new LinkedHashSet<>();
        this.canPlay = true;
        // Both sizes are -1, that is MATCH_PARENT, so the WebView fills the frame.
        addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
        JsBridge youtubePlayer = this.webView.youtubePlayer;
        // The tracker is added before the two PlayerEventListeners, so the bridge's listener set
        // holds it first.
        youtubePlayer.volumeListeners.add(this.tracker);
        PlayerEventListener playerEventListener = new PlayerEventListener(0, this);
        JsBridge listenTarget = youtubePlayer;
        listenTarget.volumeListeners.add(playerEventListener);
        PlayerEventListener playerEventListener2 = new PlayerEventListener(1, this);
        JsBridge listenTarget2 = youtubePlayer;
        listenTarget2.volumeListeners.add(playerEventListener2);
        ((ArrayList) this.connectivity.listeners).add(new PlayerHolder(this));
    }

    public final boolean getCanPlay$core_release() {
        return this.canPlay;
    }

    public final WebViewPlayer getWebViewYouTubePlayer$core_release() {
        return this.webView;
    }

    public final void setCustomPlayerUi(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Keeps child 0 and replaces every later child with the new view: with the WebView and two
        // overlays, childCount 3 gives removeViews(1, 2).
        int childCount = super.getChildCount() - 1;
        removeViews(1, childCount);
        addView(view);
    }

    public final void setYouTubePlayerReady$core_release(boolean ready) {
        this.ready = ready;
    }
}
