// Stands in for the fork's listener for a connection that could not be opened.
package com.mivivan.obs5.listener;

public interface OBSConnectFailedListener {
    void onConnectFailed(String error);
}
