// Stands in for the fork's StopRecordResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.record;

import com.mivivan.obs5.message.response.RequestResponse;

public class StopRecordResponse extends RequestResponse<io.obswebsocket.community.client.message.response.record.StopRecordResponse> {
    public StopRecordResponse(io.obswebsocket.community.client.message.response.record.StopRecordResponse response) {
        super(response);
    }
}
