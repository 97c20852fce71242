// Stand-in for Google's datatransport com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader: only the members this app reaches.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.util.Log;

import com.google.android.datatransport.runtime.TransportContext;

/** Would upload a context's queued events; here nothing is sent, and each request is logged. */
public final class Uploader {
    public void logAndUpdateState(TransportContext transportContext, int attemptNumber) {
        // This stub only logs; the library's method sends the context's stored events to its
        // backend and reschedules them when sending fails.
        Log.d("Uploader", "Upload for " + transportContext.getBackendName() + " at priority "
                + transportContext.getPriority() + " (attempt " + attemptNumber + "): nothing is sent");
    }
}
