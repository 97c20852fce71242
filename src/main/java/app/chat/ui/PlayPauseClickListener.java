/*
 * Handles the play/pause button (count 0) and one other button (any other count) of
 * MediaPlayerFragment, choosing by the fragment's state. State 1 is treated as playing and 2 as
 * paused, while 0 always starts the next request.
 */
package app.chat.ui;

import android.os.Handler;
import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
   public final MediaPlayerFragment presenter;
   public final int count;

   public PlayPauseClickListener(MediaPlayerFragment presenter, int count) {
      super();
      this.count = count;
      this.presenter = presenter;
   }

   @Override
   public final void onClick(View view) {
      MediaPlayerFragment fragment;
      switch (this.count) {
         default:
            fragment = this.presenter;
            if (fragment.state == 0) {
               fragment.playNextRequest();
            } else if (!fragment.requestQueue.items.isEmpty()) {
               fragment.playNextRequest();
            } else {
               fragment.queueEmpty = true;
               fragment.updateStatus(2);
               com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player = fragment.player;
               player.pause();
               Handler hand = new Handler();
               PlayerTask task = new PlayerTask(fragment, 1);
               hand.postDelayed(task, 500L);
            }
            break;
         case 0:
            fragment = this.presenter;
            // State 0, or paused with the queue marked empty, starts the next request. Otherwise
            // paused resumes and playing pauses, and any other state does nothing.
            if (fragment.state != 0 && (fragment.state != 2 || !fragment.queueEmpty)) {
               if (fragment.state == 2) {
                  fragment.loading = false;
                  fragment.updateStatus(1);

                  com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer resumePlayer = fragment.player;
                  // player may be null here, so status and loading change even when there is
                  // nothing to resume.
                  if (resumePlayer != null) {
                     com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer webPlayer = resumePlayer;
                     webPlayer.play();
                  }
               } else if (fragment.state == 1) {
                  fragment.loading = true;
                  fragment.updateStatus(2);

                  com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer pausePlayer = fragment.player;
                  if (pausePlayer != null) {
                     pausePlayer.pause();
                  }
               }
            } else {
               fragment.playNextRequest();
            }
      }

   }
}
