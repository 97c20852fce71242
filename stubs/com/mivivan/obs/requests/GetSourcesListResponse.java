// Stands in for obs-websocket 4.9's GetSourcesList response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.data.Source;
import java.util.List;

public class GetSourcesListResponse extends ResponseBase {
    @SerializedName("sources")
    private List<Source> sources;

    public List<Source> getSources() {
        return sources;
    }
}
