// Stand-in for Google's datatransport com.google.android.datatransport.Priority.
package com.google.android.datatransport;

/** How urgently an event should be sent. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
