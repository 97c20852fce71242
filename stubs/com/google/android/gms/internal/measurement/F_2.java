// Stand-in for Play services' internal parcel helpers (obfuscated F in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads nullable parcelables: a 0 marks null, a 1 precedes the value. */
public final class F_2 {
    private F_2() {
    }

    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static Object a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
