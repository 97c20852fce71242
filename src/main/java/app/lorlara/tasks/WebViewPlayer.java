/*
 * WebView that owns a JsBridge player built on itself and a FullscreenDispatcher for fullscreen
 * changes. Its backgroundPlayback flag decides whether hiding the window is passed on to the
 * WebView, and destroy() clears the bridge's listeners and pending handler work before the WebView
 * is torn down.
 */
package app.lorlara.tasks;

import android.content.Context;
import android.webkit.WebView;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class WebViewPlayer extends WebView {

  public boolean backgroundPlayback;
  public final FullscreenDispatcher playerUi;
  public Function1 fullscreenView;
  public final JsBridge youtubePlayer;

  public WebViewPlayer(Context context, FullscreenDispatcher playerUi) {
    super(context, null, 0);
    this.playerUi = playerUi;
    youtubePlayer = new JsBridge(this);
  }

  public final void setBackgroundPlaybackEnabled$core_release(boolean enabled) {
    this.backgroundPlayback = enabled;
  }

  public final YouTubePlayer getYoutubePlayer$core_release() {
    return this.youtubePlayer;
  }

  public YouTubePlayer getInstance() {
    return youtubePlayer;
  }

  public Collection<AbstractYouTubePlayerListener> getListeners() {
    // Returns a new list copied from the bridge's listener set, so callers can iterate it while
    // the set itself changes.
    return CollectionsKt.toList(youtubePlayer.volumeListeners);
  }

  @Override
  public final void destroy() {
    // Clearing listeners and removing every queued callback and message from the main handler
    // first stops bridge events from reaching listeners after the WebView is gone.
    JsBridge jsBridge = youtubePlayer;
    jsBridge.volumeListeners.clear();
    jsBridge.mainHandler.removeCallbacksAndMessages(null);
    super.destroy();
  }

  @Override
  public final void onWindowVisibilityChanged(int visibility) {
    // with background playback on, hiding the window does not reach the WebView
    if (!this.backgroundPlayback || (visibility != 8 && visibility != 4)) {
      super.onWindowVisibilityChanged(visibility);
    }
  }
}
