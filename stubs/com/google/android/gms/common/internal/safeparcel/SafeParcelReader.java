// Stand-in for Play services' com.google.android.gms.common.internal.safeparcel.SafeParcelReader.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/** Reads safe-parcelable objects. */
public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    /** Thrown when a parcel does not hold what is expected at its position. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
