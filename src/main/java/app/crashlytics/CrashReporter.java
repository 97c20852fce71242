/*
 * Thin front for a CrashlyticsCore: every logging, exception and key method submits a task to the
 * core's background worker executor, so no reporting work runs on the calling thread. The instance
 * comes from the default FirebaseApp's component registry, and several methods are plain aliases
 * that forward to recordException or setCustomKey.
 */
package app.crashlytics;

import app.lorlara.tasks.SnoozeAdTask;
import app.tasks.TaskRunner;

import com.google.firebase.FirebaseApp;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.LogRunnable;

public final class CrashReporter {

  public final CrashlyticsCore core;

  public CrashReporter(CrashlyticsCore core) {
    this.core = core;
  }

  /**
   * Looks the reporter up in the default FirebaseApp; if no component was registered, this throws
   * a NullPointerException instead of returning null.
   */
  public static CrashReporter getInstance() {
    CrashReporter instance = (CrashReporter) FirebaseApp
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
    // The message carries milliseconds since the core started: a core started at 1000 and a call
    // at 4500 log 3500.
    core.backgroundWorker.executor.submit(new LogRunnable(core, elapsed, s, 0));
  }

  public final void recordException(Exception e) {
    // The exception goes to the background worker inside a TaskRunner built with action 7.
    core.backgroundWorker.executor.submit(new TaskRunner(core, 7, e));
  }

  public final void setCustomKey(String key, String value) {
    // The key and value are queued as a SnoozeAdTask built with the core and 1.
    core.backgroundWorker.executor.submit(new SnoozeAdTask(core, key, value, 1));
  }

  /** Same as recordException. */
  public final void logException(Exception e) {
    recordException(e);
  }

  /** Same as recordException. */
  public final void report(Exception e) {
    recordException(e);
  }

  /** Same as setCustomKey. */
  public final void setKey(String key, String value) {
    setCustomKey(key, value);
  }

  /** Same as setCustomKey. */
  public final void setKeyValue(String key, String value) {
    setCustomKey(key, value);
  }

  /** Same as setCustomKey. */
  public final void d(String key, String value) {
    setCustomKey(key, value);
  }

  /** Sets the user id reported with crashes. */
  public final void setUserIdentifier(String id) {
    // Like recordException, this goes through TaskRunner, but with action 8 and the id string.
    core.backgroundWorker.executor.submit(new TaskRunner(core, 8, id));
  }
}
