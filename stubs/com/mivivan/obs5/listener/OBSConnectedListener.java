// Stands in for the fork's listener for a connection that OBS has identified (authenticated).
package com.mivivan.obs5.listener;

public interface OBSConnectedListener {
    void onConnected();
}
