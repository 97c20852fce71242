// Stands in for the obs-websocket 4.9 client's communicator, the side each request registers with.
package com.mivivan.obs;

import java.util.Map;

/**
 * What a 4.9 request needs from the client that sends it: the map from each request's message-id
 * to the response class its reply is read into.
 */
public interface OBSCommunicator {
    Map messageIds();
}
