// Stands in for the fork's GetSourceScreenshotResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.sources;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetSourceScreenshotResponse extends RequestResponse<io.obswebsocket.community.client.message.response.sources.GetSourceScreenshotResponse> {
    public GetSourceScreenshotResponse(io.obswebsocket.community.client.message.response.sources.GetSourceScreenshotResponse response) {
        super(response);
    }

    public String getImageData() {
        return response.getImageData();
    }
}
