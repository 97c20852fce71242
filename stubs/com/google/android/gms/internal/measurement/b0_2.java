// Stand-in for Play services' internal measurement init parameters (obfuscated b0 in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Parameters measurement was started with: the origin {@code u} and the extra bundle {@code w}. */
public final class b0_2 {
    public String u;
    public Bundle w;
}
