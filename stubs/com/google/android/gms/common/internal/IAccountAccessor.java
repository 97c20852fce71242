// Stand-in for Play services' com.google.android.gms.common.internal.IAccountAccessor.
package com.google.android.gms.common.internal;

/** Gives a service the account a client signed in with. */
public interface IAccountAccessor {
}
