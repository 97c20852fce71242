// Stands in for the fork's StopStreamResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.stream;

import com.mivivan.obs5.message.response.RequestResponse;

public class StopStreamResponse extends RequestResponse<io.obswebsocket.community.client.message.response.stream.StopStreamResponse> {
    public StopStreamResponse(io.obswebsocket.community.client.message.response.stream.StopStreamResponse response) {
        super(response);
    }
}
