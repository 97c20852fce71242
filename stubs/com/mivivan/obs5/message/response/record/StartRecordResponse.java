// Stands in for the fork's StartRecordResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.record;

import com.mivivan.obs5.message.response.RequestResponse;

public class StartRecordResponse extends RequestResponse<io.obswebsocket.community.client.message.response.record.StartRecordResponse> {
    public StartRecordResponse(io.obswebsocket.community.client.message.response.record.StartRecordResponse response) {
        super(response);
    }
}
