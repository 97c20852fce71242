// Stands in for the fork's listener for an open connection that ended (the reason OBS closed it with).
package com.mivivan.obs5.listener;

public interface OBSDisconnectedListener {
    void OnDisconnected(String reason);
}
