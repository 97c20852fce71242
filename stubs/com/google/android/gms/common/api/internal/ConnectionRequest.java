// Stand-in for Play services' internal service connection request (com.google.android.gms.common.api.internal).
package com.google.android.gms.common.api.internal;

/** A pending connection of an API client: its manager, key, client, account and scopes. */
public final class ConnectionRequest {
    public Object store;
    public Object key;
    public Object client;
    public Object account;
    public Object scopes;
    public boolean connected;
}
