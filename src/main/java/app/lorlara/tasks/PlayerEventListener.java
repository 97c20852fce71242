/*
 * One player listener class whose behaviour is chosen by the type passed at construction. Type 0
 * pauses the player of a YouTubePlayerView2 when it reaches state 4 and neither play nor
 * background playback is allowed. Type 1 marks that view ready on the first onReady, then clears
 * its pending listeners and unregisters itself. Type 2 drives a MediaPlayerFragment, moving
 * through its queue, updating status, time and progress, and showing errors. For any event a type
 * does not handle, the call falls through to the base listener.
 */
package app.lorlara.tasks;

import android.util.Log;

import app.chat.ui.MediaPlayerFragment;
import app.chat.ui.PlayerTask;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import kotlin.jvm.internal.Intrinsics;

import formatting.SqlFormatter;

import text.StringBuilders;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class PlayerEventListener extends AbstractYouTubePlayerListener {

  public final Object player;
  public final int type;

  public PlayerEventListener(int type, Object youTubePlayerView2) {
    this.type = type;
    player = youTubePlayerView2;
  }

  @Override
  public void onStateChange(YouTubePlayer youTubePlayer, int state) {
    switch (type) {
      case 0: {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        SqlFormatter.checkArgument(state, "state");
        // Pausing requires both canPlay to be false and background playback to be off on the
        // view's WebView.
        if (state == 4) {
          YouTubePlayerView2 youTubePlayerView2 = (YouTubePlayerView2) this.player;
          if (!youTubePlayerView2.getCanPlay$core_release() && !youTubePlayerView2.getWebViewYouTubePlayer$core_release().backgroundPlayback) {
            JsBridge jsBridge = (JsBridge) youTubePlayer;
            jsBridge.pause();
          }
        }

        break;
      }
      case 2: {
        super.onStateChange(youTubePlayer, state);
        boolean isPlaying = StringBuilders.matches(state, 3);
        MediaPlayerFragment fragment = (MediaPlayerFragment) this.player;
        // State 3 moves to the next request, state 5 sets status 2, and state 4 sets status 1;
        // other states only reach the base listener.
        if (isPlaying) {
          fragment.playNextRequest();
        } else if (StringBuilders.matches(state, 5)) {
          fragment.updateStatus(2);

          // Auto-resume starts a PlayerTask thread only when the fragment is not loading, its
          // queue is not empty, and autoResume is set, not empty and not "0"; with autoResume "0"
          // nothing is started.
          if(!fragment.loading && !fragment.queueEmpty) {
            String autoResume = fragment.autoResume;
            if (autoResume != null && !autoResume.isEmpty() && !fragment.autoResume.equals("0")) {
              fragment.pendingThread = new Thread(new PlayerTask(fragment, 6));
              fragment.pendingThread.start();
            }
          }
        } else if (StringBuilders.matches(state, 4)) {
          fragment.updateStatus(1);
        }

        break;
      }
      default: {
        super.onStateChange(youTubePlayer, state);
      }
    }
  }

  @Override
  public void onReady(YouTubePlayer youTubePlayer) {
    switch (type) {
      case 1: {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        YouTubePlayerView2 youTubePlayerView2 = (YouTubePlayerView2) this.player;
        youTubePlayerView2.setYouTubePlayerReady$core_release(true);
        Iterator itr = youTubePlayerView2.listeners.iterator();
        while (itr.hasNext()) {
          itr.next();
        }
        // Pending listeners are dropped once the player is ready, so the set only holds entries
        // from before readiness.
        youTubePlayerView2.listeners.clear();

        ((JsBridge) youTubePlayer).volumeListeners.remove(this);
        break;
      }
      case 2: {
        MediaPlayerFragment fragment = (MediaPlayerFragment) this.player;
        // The fragment keeps the ready player and starts at volume 100, with the slider set to
        // match.
        fragment.player = youTubePlayer;
        youTubePlayer.setVolume(100);
        fragment.volumeSlider.setValue(100F);
        break;
      }
      default:
        super.onReady(youTubePlayer);
    }

  }

  @Override
  public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
    switch (type) {
      case 2: {
        super.onCurrentSecond(youTubePlayer, second);
        // Seconds are rounded, then split into minutes and leftover seconds: 125.4 becomes 125,
        // giving 2 and 5 and the text "02:05".
        int time = Math.round(second);
        long sConverted = TimeUnit.SECONDS.toMinutes(time);
        long sRemaining = time - TimeUnit.MINUTES.toSeconds(sConverted);
        String timeText = String.format(Locale.getDefault(), "%02d:%02d", sConverted, sRemaining);

        MediaPlayerFragment fragment = (MediaPlayerFragment) this.player;
        fragment.timeView.setText(timeText);
        fragment.progressIndicator.setProgress(time);

        // An end of 0 or less means the request has no end; otherwise reaching that second plays
        // the next request.
        if (fragment.currentRequest.getEnd() > 0 && time >= fragment.currentRequest.getEnd()) {
          fragment.playNextRequest();
        }
        break;
      }
      default:
        super.onCurrentSecond(youTubePlayer, second);
    }
  }

  @Override
  public void onError(YouTubePlayer youTubePlayer, int error) {
    switch (type) {
      case 2: {
        super.onError(youTubePlayer, error);
        // Only codes 1 to 5 have names; any other code makes throw null raise a
        // NullPointerException before anything is logged.
        String name = switch (error) {
          case 1 -> "UNKNOWN";
          case 2 -> "INVALID_PARAMETER_IN_REQUEST";
          case 3 -> "HTML_5_PLAYER";
          case 4 -> "VIDEO_NOT_FOUND";
          case 5 -> "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER";
          default -> throw null;
        };
        Log.d("YT Error", name);
        MediaPlayerFragment fragment = (MediaPlayerFragment) this.player;
        // On error, the time view shows a string resource and the duration text is emptied.
        fragment.timeView.setText(fragment.hostActivity.getString(2131952124));
        fragment.durationView.setText("");
        break;
      }
      default:
        super.onError(youTubePlayer, error);
    }
  }
}
