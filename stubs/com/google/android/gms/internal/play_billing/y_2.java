// Stand-in for Play Billing's internal immutable list (obfuscated y in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/** An unmodifiable list. */
public abstract class y_2 extends AbstractList {
}
