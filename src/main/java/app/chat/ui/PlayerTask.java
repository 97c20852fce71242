/*
 * Runs one MediaPlayerFragment action, chosen by the action code, on the thread that calls run().
 * The actions are: reloading the replay list, resetting playback, submitting a SnoozeAdTask,
 * calling playVideo, refreshing the request or replay list, and scheduling a delayed resume. Some
 * actions create further tasks. The history load runs action 5 on the UI thread, and the delayed
 * resume schedules action 3. All of them read or change the fragment's shared fields, such as
 * state, queueEmpty and the two queues.
 */
package app.chat.ui;

import android.app.Activity;

import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.melnolor.MediaRequest;

import androidx.appcompat.app.AppCompatActivity;
import events.LogEvent;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerImpl;
import app.lorlara.tasks.SnoozeAdTask;
import logging.ConnectionStrategy;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PlayerTask implements Runnable {
   // Which player action this task runs.
   public final int action;
   public final MediaPlayerFragment player;

   public PlayerTask(MediaPlayerFragment player, int action) {
      this.action = action;
      this.player = player;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         MediaPlayerFragment fragment = this.player;

         try {
            // The history is fetched into a new list, which replaces the replay list's rows on the UI
            // thread. If a fetch throws, the replay list keeps its rows and action 5 is not posted.
            ArrayList history = new ArrayList();
            // This single result goes first in the list and is kept only when both it and its id
            // are non-null.
            MediaRequest request = c_2.l(fragment.hostActivity, fragment.jwtToken, fragment.channelId);
            if (request != null && request.getId() != null) {
               history.add(request);
            }

            // Rows from the second call follow it; an exception from either call goes to the catch
            // below.
            history.addAll(c_2.n(fragment.hostActivity, fragment.jwtToken, fragment.channelId));
            Activity activity = fragment.hostActivity;
            if (activity != null) {
               // The list change and the view refresh must happen on the UI thread, and they are
               // skipped when the fragment has no host activity.
               activity.runOnUiThread(() -> {
                  // Clearing and then adding keeps the same items list object, and action 5 then
                  // refreshes its adapter and empty view.
                  fragment.replayQueue.items.clear();
                  fragment.replayQueue.items.addAll(history);
                  new PlayerTask(fragment, 5).run();
               });
            }
         } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("MediaPlayer", "LOG", A2_2.f(e, new StringBuilder("Exception while loading history: "))));
         }
         break;
      case 1:
         this.player.resetPlayback();
         break;
      case 2:
         MediaPlayerFragment nextFragment = this.player;

         try {
            AppCompatActivity activity = nextFragment.hostActivity;
            String jwtToken = nextFragment.jwtToken;
            String channelId = nextFragment.channelId;

            try {
               // A new single-thread executor is made on each call. An exception thrown inside
               // SnoozeAdTask stays in the returned Future; only failures while submitting reach
               // this catch.
               Executors.newSingleThreadExecutor().submit(new SnoozeAdTask(activity, channelId, jwtToken));
            } catch (Exception e) {
               ConnectionStrategy.logError(activity, "SE call media request", "error: " + e.getMessage());
            }
         } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("MediaPlayer", "LOG", A2_2.f(e, new StringBuilder("Exception while triggering next: "))));
         }
         break;
      case 3:
         // playVideo is called only when state is 2; in any other state the action does nothing.
         if (this.player.state == 2) {
            // The player field is cast here, so a player of another type throws
            // ClassCastException, which is not caught.
            YouTubePlayerImpl controller = (YouTubePlayerImpl)this.player.player;
            Object[] args = new Object[0];
            controller.call(controller.handle, "playVideo", args);
         }
         break;
      case 4:
         // The empty indicator gets 8 when the queue has rows and 0 when the queue is empty.
         this.player.requestQueue.adapter.notifyDataSetChanged();
         if (!this.player.requestQueue.items.isEmpty()) {
            this.player.requestQueue.setEmptyVisibility(8);
         } else {
            this.player.requestQueue.setEmptyVisibility(0);
         }

         int state = this.player.state;
         // && binds tighter than ||, so this means state 0, or state 2 with queueEmpty set. For
         // example, state 2 with queueEmpty false starts nothing.
         if (state == 0 || state == 2 && this.player.queueEmpty) {
            MediaPlayerFragment queueFragment = this.player;
            // The flag is cleared before playNextRequest, so a later refresh in state 2 starts
            // nothing unless the flag is set again.
            queueFragment.queueEmpty = false;
            queueFragment.playNextRequest();
         }
         break;
      case 5:
         this.player.replayQueue.adapter.notifyDataSetChanged();
         if (!this.player.replayQueue.items.isEmpty()) {
            this.player.replayQueue.setEmptyVisibility(8);
         } else {
            this.player.replayQueue.setEmptyVisibility(0);
         }
         break;
      // Handles every action code other than 0 to 5, negative codes included.
      default:
         MediaPlayerFragment resumeFragment = this.player;

         try {
            // autoResume is read as whole seconds. For example, "5" runs action 3 five seconds
            // later, while a null or non-numeric value throws NumberFormatException, which is
            // logged and schedules nothing.
            int delay = Integer.parseInt(resumeFragment.autoResume);
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.schedule(new PlayerTask(resumeFragment, 3), delay, TimeUnit.SECONDS);
            // The delayed task still runs; the pool's thread ends after it.
            executor.shutdown();
            return;
         } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("MediaPlayer", "LOG", A2_2.f(e, new StringBuilder("Exception while resuming: "))));
         }
      }

   }
}
