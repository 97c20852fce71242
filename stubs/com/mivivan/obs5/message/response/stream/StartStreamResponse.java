// Stands in for the fork's StartStreamResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.stream;

import com.mivivan.obs5.message.response.RequestResponse;

public class StartStreamResponse extends RequestResponse<io.obswebsocket.community.client.message.response.stream.StartStreamResponse> {
    public StartStreamResponse(io.obswebsocket.community.client.message.response.stream.StartStreamResponse response) {
        super(response);
    }
}
