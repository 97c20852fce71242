// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.send.ReportQueue: only the members this app reaches.
package com.google.firebase.crashlytics.internal.send;

/** The queue of crash reports waiting to be sent, and the transport it would send them through. */
public final class ReportQueue {
    public final Object transport;

    public ReportQueue(Object transport) {
        this.transport = transport;
    }
}
