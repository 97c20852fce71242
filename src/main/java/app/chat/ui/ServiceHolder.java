package app.chat.ui;

import android.os.Handler;
import android.os.Looper;

import app.tasks2.TaskRunnable;

import com.mivivan.lorlara.BackgroundService;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

/**
 * This holds a background service together with its ID.
 */
public final class ServiceHolder implements SubscriptionEventListener {
  public final int serviceId;
  public final BackgroundService service;

  public ServiceHolder(BackgroundService service, int serviceId) {
    this.serviceId = serviceId;
    this.service = service;
  }

  /** A Kick chatroom event: it is handled on the main thread as chat (0), sub (1) or gift (2). */
  @Override
  public void onEvent(PusherEvent event) {
    new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 25, event));
  }
}
