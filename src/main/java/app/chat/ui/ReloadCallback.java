/*
 * Answers a swipe-to-refresh on the queue screen. Count 0 calls scheduleNextRequest(0) and toasts
 * advanceFrame; any other count runs PlayerTask kind 0 on a new thread and toasts displayLog. Both
 * then stop the spinner on the QueueFragment, if one was given.
 */
package app.chat.ui;

import com.mivivan.lorlara.R.string;

import events.ToastEvent;
import org.greenrobot.eventbus.EventBus;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ReloadCallback implements SwipeRefreshLayout.OnRefreshListener {
   public final MediaPlayerFragment presenter;
   public final QueueFragment swipeRefresh;
   public final int count;

   public ReloadCallback(MediaPlayerFragment presenter, QueueFragment swipeRefresh, int count) {
      super();
      this.count = count;
      this.presenter = presenter;
      this.swipeRefresh = swipeRefresh;
   }

   @Override
   public final void g() {
      switch (this.count) {
         default:
            MediaPlayerFragment fragment = this.presenter;
            fragment.getClass();
            (new Thread(new PlayerTask(fragment, 0))).start();
            EventBus.getDefault().post(new ToastEvent(fragment.hostActivity.getString(string.displayLog), -1));
            QueueFragment queue = this.swipeRefresh;
            // The QueueFragment may be null, in which case only the toast is shown.
            if (queue != null) {
               queue.swipeRefresh.setRefreshing(false);
            }
            break;
         case 0:
            MediaPlayerFragment player = this.presenter;
            player.scheduleNextRequest(0);
            EventBus.getDefault().post(new ToastEvent(player.hostActivity.getString(string.advanceFrame), -1));
            QueueFragment refreshQueue = this.swipeRefresh;
            if (refreshQueue != null) {
               refreshQueue.swipeRefresh.setRefreshing(false);
            }
      }
   }
}
