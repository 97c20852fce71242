// Stands in for the fork's response base: one reply to a request, as the community client reads it.
package com.mivivan.obs5.message.response;

public class RequestResponse<R extends io.obswebsocket.community.client.message.response.RequestResponse<?>> {
    protected final R response;

    public RequestResponse(R response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    /** The request type and id, its status (result, code, comment) and the reply's data. */
    public io.obswebsocket.community.client.message.response.RequestResponse.Data<?> getMessageData() {
        return response.getMessageData();
    }
}
