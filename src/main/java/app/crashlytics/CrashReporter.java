package app.crashlytics;

import app.lorlara.tasks.SnoozeAdTask;
import app.tasks.TaskRunner;

import components.ComponentRegistry;

import crashcore.CrashlyticsHolder;
import crashcore.LogRunnable;

public final class CrashReporter {

  public final CrashlyticsHolder core;

  public CrashReporter(CrashlyticsHolder core) {
    this.core = core;
  }

  /**
   * Throws NullPointerException instead of returning null when no instance is registered.
   */
  public static CrashReporter getInstance() {
    CrashReporter instance = (CrashReporter) ComponentRegistry
        .getInstance()
        .get(CrashReporter.class);

    if (instance == null) {
      throw new NullPointerException(
          "FirebaseCrashlytics component is not present.");
    }

    return instance;
  }

  public final void log(String s) {
    // time since the core was started
    long elapsed = System.currentTimeMillis() - core.startTime;
    // Logging, exceptions and custom keys all go to the core's background executor, so these calls
    // return as soon as the task is submitted.
    core.backgroundWorker.executor.submit(new LogRunnable(core, elapsed, s, 0));
  }

  public final void recordException(Exception e) {
    core.backgroundWorker.executor.submit(new TaskRunner(core, 7, e));
  }

  public final void setCustomKey(String key, String value) {
    core.backgroundWorker.executor.submit(new SnoozeAdTask(core, key, value, 1));
  }
}
