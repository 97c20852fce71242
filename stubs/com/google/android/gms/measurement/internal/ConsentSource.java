// Stand-in for Play services' internal measurement consent sources (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Where a consent value came from; {@code code} is its one-character form. */
public enum ConsentSource {
    UNSET('0'),
    API('1'),
    MANIFEST('2'),
    INITIALIZATION('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
