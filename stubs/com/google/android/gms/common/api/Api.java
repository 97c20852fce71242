// Stand-in for Play services' com.google.android.gms.common.api.Api.
package com.google.android.gms.common.api;

import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/** A Play services API. */
public final class Api {
    private Api() {
    }

    /** The client side of a connected API. */
    public interface Client {
        boolean requiresSignIn();

        void getRemoteService(IAccountAccessor account, Set scopes);

        Set getScopes();

        void disconnect(String reason);
    }
}
