// Stand-in for Play services' internal measurement upload component (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Schedules uploads; the stand-in sends nothing, so registering only counts the component. */
public final class UploadTask extends BaseComponent {
    public UploadTask(AdCountdownTask host) {
        super(host);
    }

    public void register() {
        initialize();
    }
}
