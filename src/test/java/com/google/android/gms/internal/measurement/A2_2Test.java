package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class A2_2Test {

    @Test
    public void buildsTheLogAndTimeStrings() {
        Exception error = new IllegalStateException("no network");
        assertEquals("Restore failed no network", A2_2.f(error, new StringBuilder("Restore failed ")));
        assertEquals("Exception shutting down: no network", A2_2.l(error, "Exception shutting down: ").append(error.getMessage()).toString());
        assertEquals("07", A2_2.e(7, "0"));
        assertEquals("secretsalt", A2_2.g("secret", "salt"));
    }
}
