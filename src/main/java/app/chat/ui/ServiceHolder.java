package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;

/**
 * This holds a background service together with its ID.
 */
public final class ServiceHolder {
  public final int serviceId;
  public final BackgroundService service;

  public ServiceHolder(BackgroundService service, int serviceId) {
    this.serviceId = serviceId;
    this.service = service;
  }
}
