/*
 * Gathers a context's ActivityManager and a DelegatingHandler built from the display metrics, and
 * keeps a scale that starts at 1.
 */
package app.cache2;

import android.app.ActivityManager;
import android.content.Context;

import app.library.DelegatingHandler;

public final class MemoryBudget {

  public final ActivityManager activityManager;
  public final Context context;
  public final DelegatingHandler sizeConfig;
  public float scale = 1;

  public MemoryBudget(Context context) {
    this.context = context;
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    sizeConfig = new DelegatingHandler(17, context.getResources().getDisplayMetrics());
    // Low-RAM devices get a scale of 0 instead of 1.
    if (activityManager.isLowRamDevice()) scale = 0;
  }
}
