// Stand-in for Play services' internal measurement logger (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** The measurement log's channels, by level; all write to the local log. */
public final class AppLogger extends BaseComponent {
    public final LogSink error = new LogSink(Log.ERROR);
    public final LogSink serviceError = new LogSink(Log.ERROR);
    public final LogSink monitoredError = new LogSink(Log.ERROR);
    public final LogSink internalError = new LogSink(Log.ERROR);
    public final LogSink warning = new LogSink(Log.WARN);
    public final LogSink serviceWarning = new LogSink(Log.WARN);
    public final LogSink monitoredWarning = new LogSink(Log.WARN);
    public final LogSink notice = new LogSink(Log.WARN);
    public final LogSink info = new LogSink(Log.INFO);
    public final LogSink debug = new LogSink(Log.DEBUG);
    public final LogSink verbose = new LogSink(Log.VERBOSE);

    public AppLogger(AdCountdownTask host) {
        super(host);
    }

    public static LogIdentity forAppId(String appId) {
        return appId == null ? null : new LogIdentity(appId);
    }
}
